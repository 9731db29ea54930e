/*
 * Declares another empty package-private class, holding no state or behaviour.
 */
package com.zensarix.pokerrun.service;

class ServiceStub {
}
