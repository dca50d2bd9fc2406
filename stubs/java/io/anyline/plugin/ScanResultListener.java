// Stand-in for the Anyline SDK (not served here): told of each result of a scan plugin.
package io.anyline.plugin;

public interface ScanResultListener<T> {
    void onResult(T result);
}
