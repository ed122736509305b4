/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.dordenia.server;

public interface ISystemRequestManagerLocal {
}
