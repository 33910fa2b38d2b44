/*
 * Declares an empty class with no fields, methods or state.
 */
package com.evdalia.resume.making.loginAndVip.model;

public class UserEvent {


}
