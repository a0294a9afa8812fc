package com.almefen.common.util;

/** Handed to the older lists with their screens; the lists ask it nothing yet. */
public class DialogHelper {
}
