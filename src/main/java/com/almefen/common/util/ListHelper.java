package com.almefen.common.util;

/** The reminders' DialogHelper. */
public class ListHelper extends DialogHelper {
}
