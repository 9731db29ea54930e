/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zensarix.pokerrun.service;

class ServiceMarker {
}
