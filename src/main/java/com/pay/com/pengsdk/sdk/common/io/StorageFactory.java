/*
 * Declares an empty class with no fields or methods.
 */
package com.pay.com.pengsdk.sdk.common.io;

public class StorageFactory {

}
