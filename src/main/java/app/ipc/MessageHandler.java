/*
 * Contract for an IPC handler bound to a Messenger and service, accepting messages and client
 * registrations by process name.
 */
package app.ipc;

import android.os.Message;
import android.os.Messenger;

import service.ServiceConnector;

public interface MessageHandler
{
	void	attach(Messenger messenger, ServiceConnector service);
	
	int[]	getClientPids();
	
	void	handleMessage(Message message);
	
	void	register(Messenger client, String process);
}
