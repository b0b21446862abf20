/*
 * Defines the client side of a Binder interface for controlling a recorder in another process:
 * file events, device id, listener registration, recording, audio, camera, mic, mute, loop
 * recording and a label. Stub.asInterface turns an IBinder into a RecorderService, returning the
 * local object when it lives in the same process and otherwise wrapping the binder in a Proxy.
 * Each Proxy method writes the interface token and its arguments into a pooled Parcel, sends them
 * with a fixed transaction code, rethrows any exception reported in the reply, and returns both
 * parcels to the pool. The codes and argument order must match what the receiving onTransact
 * expects.
 */
package app.recorder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy maps each method to one transaction code: registerListener 1, unregisterListener 2,
 * setLabel 5, startRecording 6, setMuted 8, setLoopRecording 9, notifyFileEvent 10,
 * setRecordingEnabled 12, setDeviceId 13, setCameraEnabled 14, setMicEnabled 15, setAudioEnabled
 * 17.
 */
public interface RecorderService
  extends IInterface
{
  void notifyFileEvent(String path, String type)
    throws RemoteException;
  
  void setDeviceId(String deviceId)
    throws RemoteException;
  
  void unregisterListener(RecorderDataListener listener)
    throws RemoteException;
  
  void setRecordingEnabled(boolean enabled)
    throws RemoteException;
  
  void setAudioEnabled(boolean enabled)
    throws RemoteException;
  
  void startRecording()
    throws RemoteException;
  
  void registerListener(RecorderDataListener listener)
    throws RemoteException;
  
  void setLoopRecording(boolean enabled)
    throws RemoteException;
  
  void setMuted(boolean muted)
    throws RemoteException;
  
  void setCameraEnabled(boolean enabled)
    throws RemoteException;
  
  void setMicEnabled(boolean enabled)
    throws RemoteException;
  
  void setLabel(String label)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements RecorderService
  {
    public static final int DEFAULT_RESULT = 0;

    public static RecorderService asInterface(IBinder obj)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // use.
      if (obj == null) {
        return null;
      }
      // queryLocalInterface returns an object only when the binder lives in this process and
      // registered this descriptor; calls to it then run directly without parceling.
      IInterface local = obj.queryLocalInterface("cn.mellator.recorder_sdk.RecorderService");
      if (local instanceof RecorderService) {
        return (RecorderService) local;
      }
      return new Proxy(obj);
    }
    
    public static class Proxy
      implements RecorderService
    {
      /**
       * Every transaction goes through this binder, and asBinder returns this same object.
       */
      public IBinder remote;
      
      public Proxy(IBinder remote)
      {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return remote;
      }
      
      @Override
      public void notifyFileEvent(String path, String type)
        throws RemoteException
      {
        // Parcels come from a pool and are recycled in the finally block even when transact or
        // readException throws, so a failed call does not leak them.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The interface token lets the receiver's enforceInterface confirm the call is for this
          // descriptor; path and type follow in the order the receiver must read them.
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeString(path);
          data.writeString(type);
          // Flag 0 makes this a blocking two-way call, so the calling thread waits until the
          // remote side has written its reply.
          if (!remote.transact(10, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          // readException rethrows an exception the remote side wrote into the reply, such as a
          // SecurityException, and returns normally after writeNoException.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void registerListener(RecorderDataListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          // The listener travels as a binder object so the remote side can call back into it; it
          // must be a RecorderDataListener.Stub, since any other implementation fails the cast
          // with ClassCastException, and null is written as a null binder.
          data.writeStrongBinder(listener != null ? (RecorderDataListener.Stub)listener : null);
          if (!remote.transact(1, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setAudioEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          // Booleans travel as an int, 1 for true and 0 for false, which the receiver must read
          // back with readInt; the other boolean setters use the same encoding.
          data.writeInt(enabled ? 1 : 0);
          if (!remote.transact(17, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setCameraEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeInt(enabled ? 1 : 0);
          if (!remote.transact(14, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setDeviceId(String deviceId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeString(deviceId);
          if (!remote.transact(13, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setLabel(String label)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeString(label);
          if (!remote.transact(5, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setLoopRecording(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeInt(enabled ? 1 : 0);
          if (!remote.transact(9, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setMicEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeInt(enabled ? 1 : 0);
          if (!remote.transact(15, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setMuted(boolean muted)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeInt(muted ? 1 : 0);
          if (!remote.transact(8, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setRecordingEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          data.writeInt(enabled ? 1 : 0);
          if (!remote.transact(12, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void startRecording()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          // No arguments follow the token, so transaction code 6 alone tells the receiver what to
          // do.
          if (!remote.transact(6, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void unregisterListener(RecorderDataListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.mellator.recorder_sdk.RecorderService");
          // Writes the listener binder with the same Stub cast and null handling as
          // registerListener.
          data.writeStrongBinder(listener != null ? (RecorderDataListener.Stub)listener : null);
          if (!remote.transact(2, data, reply, 0)) {
            int result = Stub.DEFAULT_RESULT;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
