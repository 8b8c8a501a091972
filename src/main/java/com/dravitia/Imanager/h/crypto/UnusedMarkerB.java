/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravitia.Imanager.h.crypto;

public class UnusedMarkerB {
}
