/*
 * Declares an empty user type with no fields or methods.
 */
package com.evdeto.vatly.object;

public class OUser {

}
