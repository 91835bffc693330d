/*
 * Defines an empty class with no fields, methods or behavior.
 */
package com.fx16.models;

public class BookmarkedList {
}
