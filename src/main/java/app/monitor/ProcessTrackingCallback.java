/*
 * A process monitor callback that records the pid, start time and name of one chosen process into
 * a shared state object, then records threads once that process is known.
 */
package app.monitor;

import crash.Logger;

import java.util.HashMap;

public final class ProcessTrackingCallback implements ProcessMonitor.ProcessCallback
{
	public ProcessMonitor.ProcessState state;
	public String processName;
	public boolean trackEnabled;
	public ProcessTrackingCallback(ProcessMonitor.ProcessState state, String processName, boolean trackEnabled) {
		this.state = state;
		this.processName = processName;
		this.trackEnabled = trackEnabled;
	}
	
	@Override
	public final boolean onThreadCreated(String threadName, int tid, String state, String gcRelated)
	{
		Logger.log("new thread %s", threadName);
		// Threads are kept only after the target's start was recorded; each maps its name to
		// [state, gcRelated, tid as text], and a repeated name overwrites.
		if(this.state.pid > 0 && this.state.startTime > 0 && this.state.processName != null)
		{
			if(this.state.threads == null) this.state.threads = new HashMap<String, String[]>();
			this.state.threads.put(threadName, new String[] { state, gcRelated, tid + "" });
		}
		return true;
	}
	
	@Override
	public final boolean onProcessStart(long pid, long startTime, String processName)
	{
		Logger.log("new process %s", processName);
		// Other processes leave the state untouched and return true.
		if(!processName.equals(this.processName)) return true;
		
		this.state.pid = pid;
		this.state.processName = processName;
		this.state.startTime = startTime;
		return trackEnabled ? true: false;
	}
	
	@Override
	public final boolean onProcessEnd(long pid)
	{
		Logger.log("process end %d", pid);
		// Returns false once the target process has been recorded, true otherwise.
		return state.pid > 0 && state.startTime > 0 && state.processName != null ? false: true;
	}
}
