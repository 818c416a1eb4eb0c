/*
 * A contract of three request controls; each implementation decides what they do to its requests.
 */
package com.evratix.common.comment;

public interface IAutoDownload {
    void pauseAllRequest();

    void pauseOtherRequest(String serialNo);

    void startAllRequest();
}
