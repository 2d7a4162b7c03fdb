/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, and
 * keeps the handler it replaced. When a thread dies, it builds a text report (device fields, the
 * exception, then stack traces of every live thread), writes it to a timestamped file in a
 * crashlogs folder on external storage, logs it, and emails it with the logcat dump attached to
 * the addresses given through addMailRecipient. The email is sent on a worker thread while the
 * crashing thread waits on a shared list until the worker signals that it is done. The exception
 * is then passed on to the previous handler, including when writing the file throws an
 * IOException.
 */
package de.meldalio.mail.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import javax.activation.DataHandler;

import mail.telekom.de.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class TExceptionHandler implements Thread.UncaughtExceptionHandler
{
	public final static String EXTRA_MY_EXCEPTION_HANDLER ="EXTRA_MY_EXCEPTION_HANDLER";

    public final Activity context;
    public final Thread.UncaughtExceptionHandler rootHandler;
    public String baseDir;

    public static TExceptionHandler instance;
    
    public ArrayList<String> recipients;

	public TExceptionHandler(Activity context, String baseDir) {
		this.context = context;
		// Each new construction overwrites the static instance and chains to whatever handler was
		// the default at that moment, which may be an earlier instance of this class.
		TExceptionHandler.instance=this;
		this.baseDir=baseDir;
		rootHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this); // the magic
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

        try {
    		// Underscores as separators keep the timestamp usable as a file name; reports written
    		// within the same second share a name and overwrite each other.
    		String timeStamp =new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format( Calendar.getInstance().getTime());
    		// The directory is created before the file is opened, because FileOutputStream fails
    		// if the parent folder is missing; the result of mkdirs is ignored when the folder
    		// already exists.
    		new File(Environment.getExternalStorageDirectory() + "/" + baseDir +  "/crashlogs/").mkdirs();
    		File file=new File(Environment.getExternalStorageDirectory() + "/" + baseDir +  "/crashlogs" ,  "crash_"+timeStamp+".txt");
    		FileOutputStream fileOutputStream=new FileOutputStream(file);
    		PrintStream out=new PrintStream(fileOutputStream);
    		StringBuilder sb=new StringBuilder();
    		sb.append("Sorry, die App Demo Messenger, Android ist abgestürzt\r\n");
    		sb.append(Build.MODEL+"\r\n");
    		sb.append(Build.MANUFACTURER+"\r\n");
    		sb.append(Build.DEVICE+"\r\n");
    		sb.append(Build.BRAND+"\r\n");
    		
    		try
    		{
    			sb.append(Build.USER+"\r\n");
    		}
    		catch (Exception ex2)
    		{
    			
    		}
    		try
    		{
    			sb.append(Build.MODEL+"\r\n");
    		}
    		catch (Exception ex2)
    		{
    			
    		}
    		
    		sb.append("\r\n");
    		sb.append(ex.toString()+"\r\n");
    		// Passing true adds the traces of all live threads after the crashing exception's own
    		// trace.
    		addStackTrace(sb, ex,true);
    		sb.append("\r\n");
    		sb.append("\r\n");
    		
    		String text=sb.toString();
    		out.print(text);
			Logger.log( "(fatal)"  , text);

    		out.close();
    		fileOutputStream.close();
			// The file streams are closed before mailing, so the crash log is on disk even if the
			// mail step hangs or fails.
			sendMail(sb, "CrashReport " + getApplicationName(context) + " on "+Build.DEVICE,  getLogCat());
			Logger.log("(fatal)"  , "email sent");

	    	// re-throw critical exception further to the os (important)
            rootHandler.uncaughtException(thread, ex);
    	} catch (IOException e) {
            // An IOException here skips logging and mailing, but the exception is still handed to
            // the previous handler.
            e.printStackTrace();
            rootHandler.uncaughtException(thread, ex);
    	}
   
	}
	
	/**
	 * Writes the info between separator lines to the Logger, while the stack trace goes to
	 * standard error through printStackTrace.
	 */
	public static void reportCrash(Exception ex, String info)
	{
		Logger.log("", "***********************************************");
		Logger.log("", info);
		ex.printStackTrace();
		Logger.log("", "***********************************************");
    }
	

	
	/**
	 * Blocks the caller until the worker thread has finished sending. The list works as a
	 * completion flag: the caller holds its monitor while starting the worker, wait() releases it
	 * so the worker can enter, and the while loop repeats the wait after a wakeup that did not
	 * follow the signal. An interrupt ends the wait early.
	 */
	private void sendMail(final StringBuilder text, String subject, String logCat) 
	{
		final ArrayList<String> list=new ArrayList<String>();
		synchronized(list)
		{
			final String subject2=subject;
			final String logcatText=logCat;
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						synchronized(list)
						{
							try
							{
								sendMail(subject2, text.toString(), logcatText);
							}
							finally
							{
								// Runs in finally, so the waiting thread is released even when
								// sending throws; only the list becoming non-empty matters, not
								// the value added.
								list.add("test");
								list.notifyAll();
							}
						}
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Thread thread = new Thread(runnable);
			thread.start();

			while(list.size()==0)
			{
				try
				{
					list.wait();
					Logger.log("(fatal)"  , "test");

				}
				catch (InterruptedException e)
				{
					e.printStackTrace();	
					break;
				}		
			}
			
		}
	}
	
	
	/**
	 * Returns without sending anything if addMailRecipient was never called. The properties are
	 * written into the JVM-wide system properties, and Session.getDefaultInstance returns the
	 * shared session created on its first call, so later changes to props do not reach it.
	 */
	private  void sendMail(String subject, String text, String logCat) {
        if (recipients==null)
            return;
		Properties props = System.getProperties();
		props.put("mail.smtp.host", "securesmtp.provider.example");
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.host", "mymail.server.example");
		props.put("mail.smtp.user",  "crash.reporter@provider.example");
		props.put("mail.smtp.password","<SMTP_PASSWORD>");
		props.put("mail.smtp.port", "465");
		props.put("mail.smtp.ssl.enable", "true");
		props.put("mail.smtp.auth", "true");
	    
	    Session mailSession = Session.getDefaultInstance(props);
		Transport transport = null;
		try
		{
			Session defaultSession = Session.getDefaultInstance(props, null);
			transport = defaultSession.getTransport("smtp");
			transport.connect("smtp.strato.de", "reports@mailhost.example", "<SMTP_RELAY_PASSWORD>");
	 
			// Define message
			MimeMessage message = new MimeMessage(mailSession);
			// A null logCat means reading logcat failed, so the report is sent as a plain text
			// body; otherwise the report and the log go out as two multipart parts.
			if (logCat != null) {
				try {
					MimeMultipart multiPart = new MimeMultipart();

					MimeBodyPart textPart = new MimeBodyPart();
					textPart.setText(text);

					MimeBodyPart attachment = new MimeBodyPart();

					byte[] bytes = logCat.getBytes();
					ByteArrayDataSource dataSource = new ByteArrayDataSource(bytes, "text/plain");

					DataHandler dataHandler = new DataHandler(dataSource);

					attachment.setDataHandler(dataHandler);
					attachment.setFileName("logcat.txt");
					multiPart.addBodyPart(textPart);
                    multiPart.addBodyPart(attachment);

                    message.setContent(multiPart);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
				message.setText(text);
			}

            // Every stored address becomes a TO recipient; an address that InternetAddress cannot
            // parse throws, which the outer catch handles, so nothing is sent.
            for (String to : recipients)
            {
            	message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            	
            }
				message.setSubject(subject);
			message.saveChanges();
			
			// Send message
			transport.sendMessage(message, message.getAllRecipients());
		} catch (Exception mex) {
			mex.printStackTrace();
		} finally {
			// The connection opened above is closed whether or not sending succeeded.
			if (transport != null) {
				try {
					transport.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs "logcat -d", which dumps the current log buffer and exits, and joins its lines with
	 * CRLF. Returns null if an IOException occurs; the finally block closes the stream and
	 * destroys the process in both cases.
	 */
	private String getLogCat() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("logcat -d");

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder stringBuilder = new StringBuilder();
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append("\r\n");
			}

			return stringBuilder.toString();
		} catch (IOException e) {

		} finally {
			if (process != null) {
				try {
					process.getInputStream().close();
				} catch (IOException e) {
				}
				process.destroy();
			}
		}

		return null;
	}
	
	public static String getApplicationName(Context context) {
	    ApplicationInfo applicationInfo = context.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		// A labelRes of 0 means the label was given as a literal string rather than a resource, so
		// nonLocalizedLabel is used instead.
		return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);	 
	}
	
	 /**
	  * The list is created on the first call; duplicates are kept, so an address added twice is
	  * added as a recipient twice.
	  */
	 public void addMailRecipient(String recipient)
	 {	
		 if (recipients==null)
			 recipients=new ArrayList<String>();
		 recipients.add(recipient);
	 }
	 
	public static TExceptionHandler getInstance()
	{
		return instance;
	}

	/**
	 * With all set to true, Thread.getAllStackTraces also includes the calling thread, so its
	 * frames appear a second time in the per-thread section.
	 */
	public static void addStackTrace(StringBuilder buf, Throwable exception, boolean all) {
		buf.append("Stack trace from Exception \r\n");
		StackTraceElement[] elements=exception.getStackTrace();
		for (StackTraceElement element:elements)
		{
			buf.append(element.toString());
			buf.append("\r\n");
		}

		if (all) {
			Map<Thread, StackTraceElement[]> allTraces = Thread.getAllStackTraces();
			for (Thread thread:allTraces.keySet()) {
				buf.append("\n");
				buf.append("\n");
				buf.append("-------------------------------------------------------------------\n");
				buf.append("Stack Trace + ");
				buf.append(thread.getName());
				buf.append(" ");
				buf.append(thread.getId());
				buf.append("\r\n");

				elements=allTraces.get(thread);

				for (StackTraceElement element:elements)
				{
					buf.append(element.toString());
					buf.append("\r\n");
				}
			}
		}
	}

}
