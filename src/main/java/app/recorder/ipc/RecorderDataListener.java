/*
 * Receives callbacks from a remote recorder process over Binder and turns each one into work on
 * the CarService held by the concrete RecorderListener subclass. onTransact reads the arguments
 * for a numbered call in the order the sender wrote them. It then updates CarService state, starts
 * compression or upload of a recorded file, or sends data to the server when a login token is
 * present. The file lists and connect state it writes live on the shared CarService, where the
 * rest of that class reads them. Each handled call writes an empty no-exception reply, so the
 * caller's readException returns normally.
 */
package app.recorder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.mellator.travel.service.CarService;
import cn.mellator.travel.service.CarService.RecorderListener;
import cn.mellator.user.bean.Token;

import com.tencent.mars.xlog.DFLog;

import account.client.AccountManagerHolder;
import app.deviceid.DeviceIdentifier;
import app.stats.ApiUrls;
import com.google.gson.Gson;
import event.RecorderStatusEvent;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import app.service.callback.JsonLogCallback;
import app.service.callback.RecordFileListCallback;
import app.upload.FileUploader;
import app.upload.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public interface RecorderDataListener
  extends IInterface
{
  public static abstract class Stub
    extends Binder
    implements RecorderDataListener
  {
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process; the string must match exactly the interface token the remote side writes, or
      // enforceInterface rejects every call.
      attachInterface(this, "cn.mellator.recorder_sdk.RecoderDataListener");
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // For the interface transaction, answer with the descriptor
      if (code != IBinder.INTERFACE_TRANSACTION)
      {
        // Transaction codes 1 to 6 are handled here; any other code falls through to Binder's
        // default handling.
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        case 6: 
        {
          // Throws SecurityException if the token at the head of the parcel is not this
          // descriptor, before any argument is read.
          data.enforceInterface("cn.mellator.recorder_sdk.RecoderDataListener");
          int status = data.readInt();
          // The cast assumes the concrete Stub is a CarService.RecorderListener; every case relies
          // on it to reach the shared CarService.
          CarService service = ((RecorderListener)this).carService;
          Token token = AccountManagerHolder.getInstance().getToken();
          // Without a non-empty login token the status is dropped, but the caller still gets a
          // normal reply.
          if ((token != null) && (!TextUtils.isEmpty(token.token)))
          {
            StringBuilder query = new StringBuilder();
            try
            {
              // The device id is URL-encoded so characters such as '&' or '=' cannot break the
              // query; for example status 2 gives a query ending in &status=2.
              query.append("?userId=").append("&deviceId=")
                      .append(URLEncoder.encode(new DeviceIdentifier().resolve(), "UTF-8")).append("&status=")
                      .append(status);
              FileUploader.request(ApiUrls.streamStatusUrl + query.toString(), AccountManagerHolder.getInstance().getToken().token, new JsonLogCallback(service));
            }
            catch (UnsupportedEncodingException e)
            {
              // UTF-8 is a charset every Java platform must support, so this branch is not
              // expected to run; if it did, no request would be sent.
              e.printStackTrace();
            }
          }
          reply.writeNoException();
          return true;
        }
        case 5: 
        {
          data.enforceInterface("cn.mellator.recorder_sdk.RecoderDataListener");
          String fileName = data.readString();
          String fileType = data.readString();
          CarService.compressVideo(((RecorderListener)this).carService, fileName, fileType);
          reply.writeNoException();
          return true;
        }
        case 4: 
        {
          data.enforceInterface("cn.mellator.recorder_sdk.RecoderDataListener");
          String fileName = data.readString();
          String fileType = data.readString();
          CarService.uploadFile(((RecorderListener)this).carService, fileName, fileType);
          reply.writeNoException();
          return true;
        }
        case 3: 
        {
          data.enforceInterface("cn.mellator.recorder_sdk.RecoderDataListener");
          String fileName = data.readString();
          String fileType = data.readString();
          RecorderListener listener = (RecorderListener)this;
          // Only lock and unlock videos are compressed and only photos are uploaded; for example
          // ("a.mp4", "lock") compresses, ("b.jpg", "photo") uploads, and any other type, null
          // included, does nothing.
          if ((!"unlock".equals(fileType)) && (!"lock".equals(fileType)))
          {
            if ("photo".equals(fileType)) {
              CarService.uploadFile(listener.carService, fileName, fileType);
            }
          }
          else {
            CarService.compressVideo(listener.carService, fileName, fileType);
          }
          reply.writeNoException();
          return true;
        }
        case 2: 
        {
          data.enforceInterface("cn.mellator.recorder_sdk.RecoderDataListener");
          data.readInt();
          RecorderListener listener = (RecorderListener)this;
          CarService service = listener.carService;
          int state = service.connectState;
          // Acts only when connectState is 0, moving it to 1, so the device report and the
          // RecorderStatusEvent go out once; a repeat call while the state is 1 or higher does
          // nothing.
          if (state == 0)
          {
            service.connectState = state + 1;
            service.recorderConnected = true;
            service.reportDeviceInfo();
            EventBus.getDefault().post(new RecorderStatusEvent(true, listener.carService.recorderType));
          }
          reply.writeNoException();
          return true;
        }
        case 1: 
        {
          data.enforceInterface("cn.mellator.recorder_sdk.RecoderDataListener");
          // The three lists must be read in the order the sender wrote them: normal, locked,
          // photo.
          ArrayList<String> normalList = data.createStringArrayList();
          ArrayList<String> lockedList = data.createStringArrayList();
          ArrayList<String> photoList = data.createStringArrayList();
          RecorderListener listener = (RecorderListener)this;
          DFLog.e("CarService", "记录仪列表 接收到数据");
          DFLog.e("CarService", "普通列表：" + normalList);
          DFLog.e("CarService", "加锁列表：" + lockedList);
          DFLog.e("CarService", "照片列表：" + photoList);
          // Clearing first makes each call replace the previous snapshot, and a null list leaves
          // its collection empty; normal files go to whitelist, photos to skipList and locked
          // files to blacklist.
          listener.carService.whitelist.clear();
          listener.carService.skipList.clear();
          listener.carService.blacklist.clear();
          if (normalList != null) {
            listener.carService.whitelist.addAll(normalList);
          }
          if (photoList != null) {
            listener.carService.skipList.addAll(photoList);
          }
          if (lockedList != null) {
            listener.carService.blacklist.addAll(lockedList);
          }
          CarService service = listener.carService;
          Token token = AccountManagerHolder.getInstance().getToken();
          if ((token != null) && (!TextUtils.isEmpty(token.token)))
          {
            Gson json = new Gson();
            HashMap<String, Object> params = new HashMap<>();
            params.put("deviceId", new DeviceIdentifier().resolve());
            params.put("userId", "");
            // Each list is turned into a JSON array string and then stored as a string value, so
            // for one locked file a.mp4 the body's lock field is the string ["a.mp4"], not a
            // nested array.
            params.put("lock", json.toJson(service.blacklist));
            params.put("unlock", json.toJson(service.whitelist));
            params.put("photo", json.toJson(service.skipList));
            String url = ApiUrls.uploadListUrl;
            String authorization = AccountManagerHolder.getInstance().getToken().token;
            RecordFileListCallback listCallback = new RecordFileListCallback(service);
            OkHttpClient client = FileUploader.getClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(params).toString());
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.addHeader("Origin-Flag", "car");
            // The Authorization header is added only when a token string is present; Origin-Flag
            // is sent on every request.
            if (authorization != null) {
              builder.addHeader("Authorization", authorization);
            }
            builder.method("POST", body);
            Call call = client.newCall(builder.build());
            ResponseCallback responseCallback = new ResponseCallback(listCallback);
            // enqueue runs the request on OkHttp's own threads, so the binder thread returns at
            // once; the response reaches RecordFileListCallback through ResponseCallback.
            call.enqueue(responseCallback);
          }
          reply.writeNoException();
          return true;
        }
        } 
      } 
      // Reached only for INTERFACE_TRANSACTION, where the reply carries the descriptor so a caller
      // can check which interface this binder implements.
      reply.writeString("cn.mellator.recorder_sdk.RecoderDataListener");
      return true;
    }
  }
}
