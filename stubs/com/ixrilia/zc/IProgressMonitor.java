// Stand-in for the controller SDK's IProgressMonitor: progress callback type of a device search (unused by the search).
package com.ixrilia.zc;

public interface IProgressMonitor {
}
