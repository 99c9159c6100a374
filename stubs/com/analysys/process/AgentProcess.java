// Stand-in for com.analysys.process.AgentProcess of the Analysys analytics SDK (not served). The
// stand-in agent is never initialised (nothing in the app initialises it).
package com.analysys.process;

public class AgentProcess {
    private static final AgentProcess instance = new AgentProcess();

    public static AgentProcess getInstance() {
        return instance;
    }

    public boolean isInited() {
        return false;
    }
}
