// Stand-in for the controller SDK's IAsyncReadListener: listener type for asynchronous reads (no connector offers them).
package com.ixrilia.zc;

public interface IAsyncReadListener {
}
