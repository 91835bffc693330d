/*
 * Declares an empty model class with no fields, methods or behaviour of its own.
 */
package com.fx16.models;

public class NotificationItemBaseModel {
}
