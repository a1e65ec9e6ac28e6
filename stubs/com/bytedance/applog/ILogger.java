/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
