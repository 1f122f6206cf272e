/*
 * Declares nothing itself; implementers supply only what ReceivedListener declares.
 */
package com.fensalia.pregnant.controller.callback;

public interface AdReceivedListener extends ReceivedListener {
}
