// Stand-in for the Downjoy SDK's CallbackListener: a dialog's result code (2000 done, 2001 failed, 2002 cancelled) and data.
package com.downjoy;

public interface CallbackListener {

    void callback(int code, Object data);
}
