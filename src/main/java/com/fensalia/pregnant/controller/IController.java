/*
 * Declares an empty interface with no methods or constants.
 */
package com.fensalia.pregnant.controller;

public interface IController {

}
