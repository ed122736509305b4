package com.dordenia.server.util;

import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes log entries for the server, its databases, gateways, servlets and the admin and
 * conversion tools. One logger exists per name: the server's own logger is the default logger,
 * every database adds its logger under the database name.
 *
 * The logging level (1 BASIC, 2 UPDATES, 3 QUERIES, 4 ALL, see the IClientRequest LL_ constants)
 * decides which client requests are written: a request is written when its own logging level is
 * not above the logger's. A response taking at least the forced entry milliseconds is written
 * whatever the level. Messages and exceptions are always written.
 *
 * With the threaded style the entries are queued and written by one shared writer thread, so the
 * request threads do not wait for the file; otherwise each entry is written before the call
 * returns.
 */
public class Logger {

    /**
     * Suffix added to the log name when the file name is dated, e.g. "clinicA.20240131.log". The
     * date is taken for every entry, so a new file starts each day.
     */
    private static final String DATED_FILE_NAME_FORMAT = ".yyyyMMdd";
    private static final String LOG_FILE_EXTENSION = ".log";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static Logger sDefaultLogger;
    private static final Map<String, Logger> sLoggers = new HashMap<String, Logger>();

    /**
     * Entries of every threaded logger, in the order they were made. Each line names its file.
     */
    private static final LinkedBlockingQueue<QueuedEntry> sQueue = new LinkedBlockingQueue<QueuedEntry>();
    private static Thread sWriterThread;

    private final String mLoggerName;
    private final boolean mEchoToConsole;
    private final boolean mDatedFileName;
    private final int mLoggingLevel;
    private final boolean mEchoToDefaultLogger;
    private final boolean mThreaded;
    private long mForcedEntryMS = Integer.MAX_VALUE;

    private String mFileName;
    private PrintWriter mWriter;
    private boolean mClosed;

    /**
     * Creates a logger that writes each entry before the call returns.
     *
     * @param loggerName name of the log; also the file name, or its start when the file name is dated
     * @param isEchoToConsole true to copy every entry to standard output
     * @param isDatedFileName true to write to loggerName + ".yyyyMMdd.log", false to write to loggerName itself
     * @param loggingLevel 1 BASIC, 2 UPDATES, 3 QUERIES, 4 ALL
     * @param isEchoToDefaultLogger true to copy high priority entries to the default logger as well
     */
    public Logger(String loggerName, boolean isEchoToConsole, boolean isDatedFileName, int loggingLevel,
            boolean isEchoToDefaultLogger) {
        this(loggerName, isEchoToConsole, isDatedFileName, loggingLevel, isEchoToDefaultLogger, false);
    }

    /**
     * @param isThreaded true for the threaded log style: entries are queued for the writer thread
     */
    public Logger(String loggerName, boolean isEchoToConsole, boolean isDatedFileName, int loggingLevel,
            boolean isEchoToDefaultLogger, boolean isThreaded) {
        mLoggerName = loggerName;
        mEchoToConsole = isEchoToConsole;
        mDatedFileName = isDatedFileName;
        mLoggingLevel = loggingLevel;
        mEchoToDefaultLogger = isEchoToDefaultLogger;
        mThreaded = isThreaded;
    }

    public static Logger getDefaultLogger() {
        return sDefaultLogger;
    }

    public static void setDefaultLogger(Logger logger) {
        sDefaultLogger = logger;
    }

    /**
     * @return the logger added under the name, or null if there is none
     */
    public static Logger getLogger(String loggerName) {
        synchronized (sLoggers) {
            return sLoggers.get(loggerName);
        }
    }

    /**
     * Adds the logger under the name; a logger already there under that name is closed.
     */
    public static void addLogger(String loggerName, Logger logger) {
        Logger previous;
        synchronized (sLoggers) {
            previous = sLoggers.put(loggerName, logger);
        }
        if (previous != null && previous != logger) {
            previous.close();
        }
    }

    public static void removeLogger(String loggerName) {
        Logger removed;
        synchronized (sLoggers) {
            removed = sLoggers.remove(loggerName);
        }
        if (removed != null) {
            removed.close();
        }
    }

    /**
     * Removes and closes every named logger. The default logger stays.
     */
    public static void removeAllLoggers() {
        Logger[] loggers;
        synchronized (sLoggers) {
            loggers = sLoggers.values().toArray(new Logger[sLoggers.size()]);
            sLoggers.clear();
        }
        for (int i = 0; i < loggers.length; ++i) {
            loggers[i].close();
        }
    }

    public String getLoggerName() {
        return mLoggerName;
    }

    /**
     * Responses that take at least this many milliseconds are written whatever the logging level.
     */
    public void setForcedEntryMS(long forcedEntryMS) {
        mForcedEntryMS = forcedEntryMS;
    }

    public void println(String msg) {
        println(msg, false, false);
    }

    public void println(String msg, boolean isHighPriority) {
        println(msg, isHighPriority, false);
    }

    /**
     * @param isEchoToConsole true to copy this entry to standard output as well
     */
    public void println(String msg, boolean isHighPriority, boolean isEchoToConsole) {
        LogLine line = createLogLine(isHighPriority, msg);
        write(line, isHighPriority, isEchoToConsole);
    }

    /**
     * Writes the exception with its stack trace, as a high priority entry.
     */
    public void println(Throwable throwable) {
        println(throwable, true);
    }

    public void println(Throwable throwable, boolean isHighPriority) {
        LogLine line = createLogLine(isHighPriority, String.valueOf(throwable));
        line.setDetail(getStackTrace(throwable));
        write(line, isHighPriority, false);
    }

    public void println(String msg, Throwable throwable) {
        LogLine line = createLogLine(true, msg);
        line.setMsg(" " + throwable);
        line.setDetail(getStackTrace(throwable));
        write(line, true, false);
    }

    /**
     * Writes the received request if its logging level is not above this logger's.
     */
    public void log(IClientRequest request) {
        if (request.getLoggingLevel() > mLoggingLevel) {
            return;
        }
        LogLine line = createLogLine(false, "Request ");
        line.setLeReqDesc(new LogEntryRequestDescriptor(request));
        if (mLoggingLevel >= IClientRequest.LL_READ_ONLY && request instanceof ClientRequest) {
            line.setCr((ClientRequest) request);
        }
        write(line, false, false);
    }

    /**
     * Writes the exception a request ended with, always and as a high priority entry.
     */
    public void log(IClientRequest request, Throwable throwable) {
        LogLine line = createLogLine(true, "Exception ");
        line.setLeReqDesc(new LogEntryRequestDescriptor(request));
        line.setMsg(String.valueOf(throwable));
        line.setDetail(getStackTrace(throwable));
        write(line, true, false);
    }

    /**
     * Writes the response to a request if the request's logging level is not above this logger's,
     * or, as a high priority entry, if the processing took at least the forced entry milliseconds.
     * A response without a request is always written.
     */
    public void log(RequestResponse response, IClientRequest request, long processingTimeMS) {
        final boolean isForced = processingTimeMS >= mForcedEntryMS;
        if (request != null && request.getLoggingLevel() > mLoggingLevel && !isForced) {
            return;
        }
        LogLine line = createLogLine(isForced, "Response ");
        if (request != null) {
            line.setLeRespDesc(new LogEntryResponseDescriptor(request, response, processingTimeMS));
        }
        else {
            line.setMsg("Result " + response.getResultCode() + " ProcessMS " + processingTimeMS);
        }
        if (mLoggingLevel >= IClientRequest.LL_READ_ONLY) {
            line.setRr(response);
        }
        write(line, isForced, false);
    }

    private LogLine createLogLine(boolean isHighPriority, String description) {
        final Date now = new Date();
        final String formatted = new SimpleDateFormat(DATE_TIME_FORMAT).format(now);
        LogLine line = new LogLine();
        line.setLeh(new LogEntryHeader(now, formatted, isHighPriority, description));
        line.setLogFile(getFileName(now));
        return line;
    }

    private String getFileName(Date date) {
        if (mDatedFileName) {
            return mLoggerName + new SimpleDateFormat(DATED_FILE_NAME_FORMAT).format(date) + LOG_FILE_EXTENSION;
        }
        return mLoggerName;
    }

    private static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stackWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackWriter);
        printWriter.println();
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        // The line break printStackTrace ends with is dropped; println adds its own.
        String trace = stackWriter.toString();
        int end = trace.length();
        while (end > 0 && Character.isWhitespace(trace.charAt(end - 1))) {
            end--;
        }
        return trace.substring(0, end);
    }

    private void write(LogLine line, boolean isHighPriority, boolean isEchoToConsole) {
        if (mEchoToConsole || isEchoToConsole) {
            System.out.println(line);
        }
        if (mThreaded) {
            startWriterThread();
            sQueue.add(new QueuedEntry(this, line));
        }
        else {
            writeLine(line);
        }
        if (isHighPriority && mEchoToDefaultLogger) {
            Logger defaultLogger = sDefaultLogger;
            if (defaultLogger != null && defaultLogger != this) {
                defaultLogger.println(mLoggerName + ": " + line, true, false);
            }
        }
    }

    /**
     * Writes the line to its file, opening the file (for appending) when the file name changed.
     */
    private synchronized void writeLine(LogLine line) {
        final String fileName = line.getLogFile();
        try {
            if (mWriter == null || !fileName.equals(mFileName)) {
                if (mWriter != null) {
                    mWriter.close();
                    mWriter = null;
                }
                mFileName = fileName;
                mWriter = new PrintWriter(new FileWriter(fileName, true));
            }
            mWriter.println(line);
            mWriter.flush();
        }
        catch (IOException e) {
            System.err.println("Unable to write log file " + fileName + ": " + e);
            System.err.println(line);
        }
        if (mClosed) {
            close();
        }
    }

    private synchronized void close() {
        mClosed = true;
        if (mWriter != null) {
            mWriter.close();
            mWriter = null;
            mFileName = null;
        }
    }

    private static synchronized void startWriterThread() {
        if (sWriterThread != null) {
            return;
        }
        sWriterThread = new Thread("Logger") {
            @Override
            public void run() {
                for (;;) {
                    try {
                        QueuedEntry entry = sQueue.take();
                        entry.mLogger.writeLine(entry.mLine);
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        sWriterThread.setDaemon(true);
        sWriterThread.start();
    }

    /**
     * A line waiting for the writer thread, with the logger that writes it.
     */
    private static final class QueuedEntry {
        private final Logger mLogger;
        private final LogLine mLine;

        QueuedEntry(Logger logger, LogLine line) {
            mLogger = logger;
            mLine = line;
        }
    }
}
