/*
 * Fetches XML, images and files over the network with connect and read timeouts, retries on
 * unknown-host, socket and timeout failures, and alerts the user when the retries run out. Each
 * retrying method calls itself with numberOfRepeat raised by one until the counter equals REPEAT,
 * so a caller that starts at 0 gets three attempts. The XML loaders fill the passed LoadXmlData
 * with its connection, stream, parser factory and parser, so the caller reads from its parser
 * after a true result. Alerts go through networkAlert, which builds a NetworkAlertRunnable and
 * runs it on the given handler or the activity's UI thread.
 */
package kr.co.welrirex.playercore.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetworkExceptionProcessor {
	/**
	 * Timeout in milliseconds, used for both connecting and reading in every network method.
	 */
	public static final int TIMEOUT_MS = 4000;
	/**
	 * Alert type codes handed to NetworkAlertRunnable; the methods here pass only
	 * ALERT_TYPE_SELECT.
	 */
	public static final int ALERT_TYPE_SELECT = 1;
	public static final int ALERT_TYPE_CONFIRM = 2;
	/**
	 * Retry limit, checked against numberOfRepeat by equality: starting from 0, attempts run with
	 * 0, 1 and 2 before the alert.
	 */
	private static final int REPEAT = 2;
	
	/**
	 * Creating an instance only shows a select-type alert with no message; because the handler is
	 * null, it runs on the activity's UI thread.
	 */
	public NetworkExceptionProcessor(Activity activity,int icon){
		networkAlert(activity, null, ALERT_TYPE_SELECT, null, icon);
	}
	
	/**
	 * Opens url with the request header headerKey set to headerData and prepares a pull parser
	 * over the response stream inside loadXmldata. Returns true once the parser has its input and
	 * false after any failure.
	 */
	public static boolean processXml(Activity activity, URL url, LoadXmlData loadXmldata, Handler networkAlertHandler, int numberOfRepeat,String headerKey,String headerData, int icon){
	    try
	    {			  
  		  loadXmldata.conn = url.openConnection();
  		  // The header has to be added before getInputStream connects, because request properties
  		  // can't be set on a connection that is already open.
  		  loadXmldata.conn.addRequestProperty(headerKey, headerData);
  		  loadXmldata.conn.setConnectTimeout(TIMEOUT_MS);
  		  loadXmldata.conn.setReadTimeout(TIMEOUT_MS);
  		  loadXmldata.in = loadXmldata.conn.getInputStream();
  		  loadXmldata.parserCreator = XmlPullParserFactory.newInstance();
  		  loadXmldata.parser =  loadXmldata.parserCreator.newPullParser();
  		  // A null encoding lets the parser detect the encoding from the stream itself.
  		  loadXmldata.parser.setInput(loadXmldata.in, null);
  		  
  		  return true;
    }catch(UnknownHostException e){
    	if(numberOfRepeat==REPEAT){ //재시도 한도 도달
  		  networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
    		return false;
  	  }else{
  		  // Retries with the counter raised; for example, starting at 0, the third failure arrives
  		  // with 2 and ends in the alert.
  		  numberOfRepeat++;
			  return processXml(activity, url, loadXmldata, networkAlertHandler, numberOfRepeat, headerKey, headerData, icon);
  	  }
    }catch (SocketException e) {
    	if(numberOfRepeat==REPEAT){
    		  networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
    		return false;
    	}else{
    		numberOfRepeat++;
			  return processXml(activity, url, loadXmldata, networkAlertHandler, numberOfRepeat, headerKey, headerData, icon);
    	}
  	}catch(SocketTimeoutException e){
  		if(numberOfRepeat==REPEAT){
  			networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
  			return false;
  		}else{
  			numberOfRepeat++;
			  return processXml(activity, url, loadXmldata, networkAlertHandler, numberOfRepeat, headerKey, headerData, icon);
  		}
    }catch (IOException e) {
      e.printStackTrace();        
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    }catch(Exception e){
	    e.printStackTrace();
    }
	    
	  return false;
	}
	
	/**
	 * Same flow and retry rules as processXml, but the request carries no extra header.
	 */
	public static boolean processXmlInNetwork(Activity activity, URL url, LoadXmlData loadXmldata, Handler networkAlertHandler, int numberOfRepeat, int icon){
	    try
	    {			  
  		  loadXmldata.conn = url.openConnection();
  		  loadXmldata.conn.setConnectTimeout(TIMEOUT_MS);
  		  loadXmldata.conn.setReadTimeout(TIMEOUT_MS);
  		  loadXmldata.in = loadXmldata.conn.getInputStream();
  		  loadXmldata.parserCreator = XmlPullParserFactory.newInstance();
  		  loadXmldata.parser =  loadXmldata.parserCreator.newPullParser();
  		  loadXmldata.parser.setInput(loadXmldata.in, null);
  		  
  		  return true;
    }catch(UnknownHostException e){
    	if(numberOfRepeat==REPEAT){ //재시도 한도 도달
  		  networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
    		return false;
  	  }else{
  		  numberOfRepeat++;
			  return processXmlInNetwork(activity, url, loadXmldata, networkAlertHandler, numberOfRepeat, icon);
  	  }
    }catch (SocketException e) {
    	if(numberOfRepeat==REPEAT){
    		  networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
    		return false;
    	}else{
    		numberOfRepeat++;
			  return processXmlInNetwork(activity, url, loadXmldata, networkAlertHandler, numberOfRepeat, icon);
    	}
  	}catch(SocketTimeoutException e){
  		if(numberOfRepeat==REPEAT){
  			networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
  			return false;
  		}else{
  			numberOfRepeat++;
			  return processXmlInNetwork(activity, url, loadXmldata, networkAlertHandler, numberOfRepeat, icon);
  		}
    }catch (IOException e) {
      e.printStackTrace();        
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    }catch(Exception e){
	    e.printStackTrace();
    }
	    
	  return false;
	}
	
	/**
	 * Builds the parser over a local file instead of a connection. Any failure, such as a missing
	 * file, returns false with no retry and no alert.
	 */
	public static boolean processXmlInLocal(Activity activity,File file, LoadXmlData loadXmldata, Handler networkAlertHandler, int numberOfRepeat){
	    try
	    {			  
	    	FileInputStream fis = new FileInputStream(file);
	    	loadXmldata.in = fis;
	    		  
	    	loadXmldata.parserCreator = XmlPullParserFactory.newInstance();
	    	loadXmldata.parser =  loadXmldata.parserCreator.newPullParser();
	    	loadXmldata.parser.setInput(loadXmldata.in, null);
  		  
	    	return true;
	    }catch (IOException e) {
	    	e.printStackTrace();        
	    } catch (XmlPullParserException e) {
	    	e.printStackTrace();
	    }catch(Exception e){
		    e.printStackTrace();
	    }
	    
	  return false;
	}
	
	/**
	 * Without a handler the alert runs on the activity's UI thread.
	 */
	public static void networkAlert(Activity activity, Handler networkAlertHandler, final int alertType, String msg, int icon) {
		// Handler.post runs the alert on the handler's looper thread, so a background caller can
		// send it to whichever thread owns that handler.
		NetworkAlertRunnable alert = new NetworkAlertRunnable(activity, alertType, msg, icon);
		if (networkAlertHandler != null)
			networkAlertHandler.post(alert);
		else
			activity.runOnUiThread(alert);
	}
	
	/**
	 * Downloads url with Apache HttpClient and decodes the body into a Bitmap. Returns null after
	 * a failure, or when BitmapFactory can't decode the data.
	 */
	public static Bitmap getImage(Activity activity,URL url, Handler networkAlertHandler, int numberOfRepeat, int icon){
		try {
			HttpGet httpRequest = null;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MS); //연결시간
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MS); //응답시간
			try {
				httpRequest = new HttpGet(url.toURI());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			    
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    
			HttpResponse response = httpclient
		         .execute(httpRequest);
		    
			HttpEntity entity = response.getEntity();
			// The whole entity is buffered in memory before the connection manager shuts down, so
			// getContent can still be read after the shutdown.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			httpclient.getConnectionManager().shutdown();
			InputStream instream = bufHttpEntity.getContent();
			// BitmapFactory returns null when the bytes are not a decodable image.
			Bitmap bm = BitmapFactory.decodeStream(instream);
		   
			return bm;
			
		}catch(UnknownHostException e){
	    	if(numberOfRepeat==REPEAT){ //재시도 한도 도달
	    		 networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
	    		return null;
	  	  }else{
	  		  numberOfRepeat++;
	  		  return getImage(activity, url, networkAlertHandler, numberOfRepeat, icon);
	  	  }
	    }catch (SocketException e) {
	    	if(numberOfRepeat==REPEAT){
	    		 networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
	    		return null;
	    	}else{
	    		numberOfRepeat++;
	    		return getImage(activity, url, networkAlertHandler, numberOfRepeat, icon);
	    	}
	  	}catch(SocketTimeoutException e){
	  		if(numberOfRepeat==REPEAT){
	  			 networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
	  			return null;
	  		}else{
	  			numberOfRepeat++;
	  			return getImage(activity, url, networkAlertHandler, numberOfRepeat, icon);
	  		}
	    }catch (IOException e) {
	      e.printStackTrace();        
	    }catch(Exception e){
		    e.printStackTrace();
	    }
		    
		return null;
	}
	
	/**
	 * Downloads url into file and returns true once every byte is written and both streams are
	 * closed. The network failures retry the whole download, and other errors return false with no
	 * alert.
	 */
	public static boolean getFile(Activity activity, URL url, Handler networkAlertHandler, int numberOfRepeat, File file, int icon){
		try {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.connect();
            // getContentLength gives -1 when the server sends no length.
            int lengthOfFile = connection.getContentLength();

            // The bytes are read through url.openStream(), which opens the URL a second time,
            // separately from the connection above.
            InputStream input = new BufferedInputStream(url.openStream());
            // FileOutputStream truncates the file, so each retry starts the download from the
            // beginning.
            OutputStream output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            long total = 0;
            
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Logs percent done only when the length is known and positive, which also avoids
                // dividing by zero. For example, 512 of 2048 bytes logs 25.
                if (lengthOfFile > 0) Log.e("player4ux", "progress"+(int)(total*100/lengthOfFile));
                output.write(data, 0, count);
            }        
            output.flush();
            output.close();
            input.close();
			return true;

		}catch(UnknownHostException e){
	    	if(numberOfRepeat==REPEAT){ //재시도 한도 도달
	    		 networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);				
	    		return false;
	  	  }else{
	  		  numberOfRepeat++;
	  		  return getFile(activity, url, networkAlertHandler, numberOfRepeat, file, icon);
	  	  }
	    }catch (SocketException e) {
	    	if(numberOfRepeat==REPEAT){
	    		 networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
	    		return false;
	    	}else{
	    		numberOfRepeat++;
			  return getFile(activity, url, networkAlertHandler, numberOfRepeat, file, icon);
	    	}
	  	}catch(SocketTimeoutException e){
	  		if(numberOfRepeat==REPEAT){
	  			 networkAlert(activity, networkAlertHandler, ALERT_TYPE_SELECT, null, icon);
	  			return false;
	  		}else{
	  			numberOfRepeat++;
			  return getFile(activity, url, networkAlertHandler, numberOfRepeat, file, icon);
	  		}
	    }catch (IOException e) {
	      e.printStackTrace();        
	    }catch(Exception e){	       
	    	e.printStackTrace();
	    }
		    
		return false;
	}
}
