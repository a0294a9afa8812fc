package com.callator.external.recognise.ui;

/** A view drawn in frames by an animator. */
public interface AnimatedView {
	ButtonAnimator getAnimator();
}
