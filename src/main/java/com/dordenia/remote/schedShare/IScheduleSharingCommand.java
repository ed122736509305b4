/*
 * Declares no methods; ReceiveCommandsCR returns its results as lists of this type.
 */
package com.dordenia.remote.schedShare;

public interface IScheduleSharingCommand {
    static final long serialVersionUID = 0L;

}
