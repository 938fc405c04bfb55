/*
 * Stand-in for the performance agent: hands out its log.
 */
package com.huawei.agconnect.apms.log;

public final class AgentLogManager {
    private static final AgentLog LOG = new AgentLog();

    private AgentLogManager() {
    }

    public static AgentLog getAgentLog() {
        return LOG;
    }
}
