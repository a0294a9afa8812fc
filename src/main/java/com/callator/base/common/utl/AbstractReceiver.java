package com.callator.base.common.utl;

/**
 * A receiver that maps actions to listeners one by one (addActionMapping(action, listener)), then
 * registers for them all: the annotation-inject receiver, with no schemes and nothing to set up
 * in the constructor.
 */
public abstract class AbstractReceiver extends
		com.callator.annotationinject.receiver.AbstractReceiver {

	protected void addActionMapping(String action, OnReceiverListener listener) {
		addActionMapping(action, listener, null);
	}

	@Override
	protected void addActionMappings() {
	}

	@Override
	protected void init() {
	}
}
