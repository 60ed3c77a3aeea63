/*
 * Plugin entry point that runs once at load. It sets up a dedicated log4j logger (a rolling file
 * plus a console appender) and writes environment details to it. The rest of the start-up work is
 * then queued on the Swing event thread in doOnInit, which adds a log tab when a GUI is present,
 * limits non-file appenders to INFO and checks the license. On a successful check,
 * showWarningDialogIfNeeded compares the expiry date with today and warns through a dialog or a
 * log line. setupLogger and fixLoggerSetup share the logger named by FIREFLY_LOGGER_NAME, so the
 * file appender must be attached before fixLoggerSetup runs.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.license.DefaultLicenseCheckCallback;
import com.ixtaren.firefly.license.ErrorMessageProviderImpl;
import com.ixtaren.firefly.license.FireflyLicenseFileProvider;
import com.ixtaren.firefly.license.LicenseChecker;
import com.ixtaren.firefly.license.LicenseWrapper;
import com.ixtaren.firefly.license.LicenseWrapperProvider;
import com.ixtaren.firefly.utils.FilesLocations;
import com.ixtaren.firefly.utils.HyperLinkLabelMouseListener;
import com.ixtaren.firefly.utils.ImageUtils;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.plugins.PluginAdapter;
import com.eviware.soapui.plugins.PluginConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.log.Log4JMonitor;
import com.smartbear.ready.core.ReadyApiCoreModule;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Plugin metadata read by the host's plugin loader; this version string is separate from the
 * package implementation version that dumpDebugInfo logs.
 */
@PluginConfiguration(groupId = "com.ixtaren.plugins",
        name = "Firefly plugin for integration with TestRail",
        version = "2.0.4",
        autoDetect = true,
        description = "Firefly plugin for integration with TestRail",
        infoUrl = "")
public class FireflyPluginConfig extends PluginAdapter {
    /**
     * Tab title shown in the log monitor; setupFireflyLogTab pairs it with FIREFLY_LOGGER_NAME so
     * the tab shows that logger's output.
     */
    public static final String FIREFLY_LOG_TAB_NAME = "Firefly log";
    /**
     * Days number until expiration to start showing the warning dialog.
     */
    private static final int DAYS_NUMBER_UNTIL_EXPIRATION = 16;
    private static final String TITLE = "firefly license expiration warning";
    private static final String MAILTO = "contact@vendor.example";
    /**
     * JLabel renders this HTML as blue link text, but the anchor itself does nothing; clicks are
     * handled by the HyperLinkLabelMouseListener attached in showDialog.
     */
    private static final String MAILTO_LABEL = "<HTML><FONT color=\"#000099\"><a href='" + MAILTO + "'>" + MAILTO
            + "</a></FONT></HTML>";
    private static final String FOR_PURCHASE_LABEL = "for purchase or renewal information";
    /**
     * The {0} slot takes the day count; the dialog and the headless log line both use this format,
     * so they stay worded alike.
     */
    private static final Format WARNING_MESSAGE_FORMAT = new MessageFormat("License will expire in {0} days. Please contact");

    /**
     * Logger hierarchy root for the plugin's classes, so LOGGER and the other loggers under this
     * package inherit its level and appenders.
     */
    private static final String FIREFLY_LOGGER_NAME = "com.ixtaren.firefly";
    /**
     * Each line carries the level, an ISO8601 timestamp, the thread name and the logger category
     * before the message.
     */
    private static final String LOG_PATTERN = "[%p] %d{ISO8601} [%t] %c - %m%n";
    private static final String LOG_FILE_NAME = "firefly.log";
    private static final Logger LOGGER = Logger.getLogger(FireflyPluginConfig.class);

    @Override
    public void initialize() {
        super.initialize();
        setupLogger();
        // Runs after setupLogger because the DEBUG level and the file appender are set there; run
        // earlier, these lines would follow the host's default level and could be dropped.
        dumpDebugInfo();
        // On the event thread the work is queued with invokeLater rather than run inline. Off it,
        // a daemon thread polls for the main frame every 5 seconds and then queues doOnInit on the
        // event thread, since it builds and shows Swing windows.
        if (SwingUtilities.isEventDispatchThread()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    doOnInit();
                }
            };
            SwingUtilities.invokeLater(runnable);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Frame mainFrame = null;
                    // The loop ends only once a main frame exists; until then it retries every 5
                    // seconds.
                    while (true) {
                        mainFrame = UISupport.getMainFrame();
                        if (mainFrame != null) {
                            SwingUtilities.invokeLater(FireflyPluginConfig.this::doOnInit);
                            return;
                        }
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only logged, and polling goes on with the
                            // next pass.
                            LOGGER.error(e);
                        }
                    }
                }
            };
            Thread thread = new Thread(runnable);
            // Daemon, so the polling thread does not keep the JVM alive if no main frame ever
            // appears.
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void doOnInit() {
        // Only the log tab depends on the GUI; the logger threshold fix and the license check run
        // in headless mode as well.
        if (SoapUI.usingGraphicalEnvironment()) {
            setupFireflyLogTab();
        }
        // Runs after the log tab is set up, so it also covers any non-file appenders attached to
        // the logger by then.
        fixLoggerSetup();
        checkLicense();
    }

    private void checkLicense() {
        LicenseChecker licenseChecker = new LicenseChecker(ErrorMessageProviderImpl.THE_INSTANCE);
        LicenseWrapperProvider licenseProvider = new FireflyLicenseFileProvider();
        // Only success is overridden; every other license outcome goes to
        // DefaultLicenseCheckCallback's handling.
        licenseChecker.checkLicense(licenseProvider, new DefaultLicenseCheckCallback() {
            @Override
            public void onLicenseSucceed(LicenseWrapper<?> licenseWrapper) {
                showWarningDialogIfNeeded(licenseWrapper);
            }
        });
    }

    /**
     * Dump debug system info. This may help to find the root of problems.
     */
    private void dumpDebugInfo() {
        try {
            // getPackage can return null, and the implementation version comes from the jar
            // manifest, so the logged version may read "unknown" or "null".
            Package pkg = FireflyPluginConfig.class.getPackage();
            LOGGER.debug("Firefly ReadyAPI plugin version: "
                    + (pkg != null ? pkg.getImplementationVersion() : "unknown"));
            LOGGER.debug("OS name: " + System.getProperty("os.name"));
            LOGGER.debug("OS version: " + System.getProperty("os.version"));
            LOGGER.debug("System architecture: " + System.getProperty("os.arch"));
            LOGGER.debug("Java version: " + System.getProperty("java.version"));
            LOGGER.debug("ReadyAPI version: " + ReadyApiCoreModule.READY_API_VERSION);
        } catch (Exception ex) {
            // A failure here is only logged and does not stop initialize from going on to the UI
            // work.
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    @SuppressWarnings("deprecation")
    private void setupLogger() {
        try {
            File logFile = new File(FilesLocations.THE_INSTANCE.getFireflyDir(), LOG_FILE_NAME);

            // The true flag appends, so the previous log content survives a restart.
            RollingFileAppender fileAppender = new RollingFileAppender(new PatternLayout(LOG_PATTERN),
                    logFile.getAbsolutePath(), true);
            // The file rolls over at 1MB and keeps up to 10 backups, so about 11MB of log at most
            // stays on disk.
            fileAppender.setMaxBackupIndex(10);
            fileAppender.setMaxFileSize("1MB");
            // Applies the rollover and layout options set above before the appender is attached.
            fileAppender.activateOptions();
            Logger fireflyLogger = Logger.getLogger(FIREFLY_LOGGER_NAME);
            // DEBUG on the logger lets every message reach the file appender, which has no
            // threshold; the console appender filters down to INFO itself.
            fireflyLogger.setLevel(Level.DEBUG);
            setupConsoleAppenders(fireflyLogger);

            fireflyLogger.addAppender(fileAppender);
        } catch (Exception ex) {
            // On any failure the logger keeps whatever setup it already had, and the plugin still
            // loads.
            LOGGER.error("Cannot setup log4j for firefly plugin: " + ex.getMessage(), ex);
        }
    }

    private void setupConsoleAppenders(Logger fireflyLogger) {
        // add a console appender if the logger has none yet
        Enumeration<?> appenders = fireflyLogger.getAllAppenders();
        ConsoleAppender consoleAppender = null;
        // The scan keeps the last ConsoleAppender it finds; only its presence matters below.
        while (appenders.hasMoreElements()) {
            Appender appender = (Appender) appenders.nextElement();
            if (appender instanceof ConsoleAppender) {
                consoleAppender = (ConsoleAppender) appender;
            }
        }
        if (consoleAppender == null) {
            consoleAppender = new ConsoleAppender(new PatternLayout(LOG_PATTERN));
            consoleAppender.setThreshold(Level.INFO);
            consoleAppender.activateOptions();
            fireflyLogger.addAppender(consoleAppender);
        }
    }

    @SuppressWarnings("unchecked")
    private void fixLoggerSetup() {
        Logger fireflyLogger = Logger.getLogger(FIREFLY_LOGGER_NAME);
        Enumeration appenders = fireflyLogger.getAllAppenders();
        while (appenders.hasMoreElements()) {
            Object appenderObj = appenders.nextElement();
            // File appenders are skipped, so the log file keeps receiving DEBUG output.
            if (!(appenderObj instanceof FileAppender)) {
                // Appenders not built on AppenderSkeleton offer no threshold setter here and are
                // left untouched.
                if (appenderObj instanceof AppenderSkeleton) {
                    AppenderSkeleton appender = (AppenderSkeleton) appenderObj;
                    // limit non-file appenders to INFO output
                    appender.setThreshold(Level.INFO);
                    appender.activateOptions();
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setupFireflyLogTab() {
        Log4JMonitor logMonitor = SoapUI.getLogMonitor();
        // The host can return no log monitor, in which case no tab is added and start-up
        // continues.
        if (logMonitor == null) {
            LOGGER.error("Log4jMonitor is null, cannot add firefly log tab");
            return;
        }
        // Guards against adding a second tab for the same logger if initialization runs again.
        if (!logMonitor.hasLogArea(FIREFLY_LOGGER_NAME)) {
            try {
                // Looks up the three-argument addLogArea at run time; if it is absent or its call
                // throws, the catch falls back to the four-argument form.
                Method method = logMonitor.getClass().getMethod("addLogArea", String.class, String.class, boolean.class);
                method.invoke(logMonitor, FIREFLY_LOG_TAB_NAME, FIREFLY_LOGGER_NAME, false);
            } catch (Exception ex) {
                logMonitor.addLogArea(FIREFLY_LOG_TAB_NAME, FIREFLY_LOGGER_NAME, false, false);
            }
        }
    }

    private void showWarningDialogIfNeeded(LicenseWrapper<?> licenseWrapper) {
        try {
            Date expirationDate = licenseWrapper.getExpirationDate();
            Date nowDate = new Date();
            // Integer division truncates the millisecond gap to whole days; for example, 10.5 days
            // left gives 907200000 / 86400000 = 10.
            int dateDiffInDays = (int) ((expirationDate.getTime() - nowDate.getTime()) / 86400000L);
            // True when at most 16 days remain: 16 days gives 16 - 16 = 0 and shows the warning,
            // while 20 days gives -4 and shows nothing.
            if (DAYS_NUMBER_UNTIL_EXPIRATION - dateDiffInDays >= 0) {
                // Less than a full day truncates to 0, which is shown as 1 so the message never
                // says "0 days".
                showDialog(dateDiffInDays == 0 ? 1 : dateDiffInDays);
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a broken date or a UI error in the warning from escaping
            // the license callback.
            SoapUI.logError(t);
        }
    }

    private void showDialog(final int daysLeft) throws URISyntaxException {
        // Show log message instead.
        if (!SoapUI.usingGraphicalEnvironment()) {
            // Headless output is one line: the formatted warning, the contact address and the
            // purchase text joined by spaces, for example "License will expire in 5 days. Please
            // contact ... for purchase or renewal information".
            SoapUI.log(WARNING_MESSAGE_FORMAT.format(new Object[] { daysLeft }) + " " + MAILTO + " " + FOR_PURCHASE_LABEL);
            return;
        }
        // Otherwise show the warning dialog
        JPanel panel = new JPanel();
        JLabel warningMsgStart = new JLabel(WARNING_MESSAGE_FORMAT.format(new Object[] { daysLeft }));
        JLabel mailToLabel = new JLabel(MAILTO_LABEL);
        JLabel forPurchaseLabel = new JLabel(FOR_PURCHASE_LABEL);
        panel.add(warningMsgStart);
        panel.add(mailToLabel);
        panel.add(forPurchaseLabel);
        JOptionPane optionPane = new JOptionPane(panel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
                ImageUtils.getFireflyIcon32());
        // The dialog is built rather than shown straight away, so the window icon and the link
        // listener can be attached before it appears.
        JDialog dialog = optionPane.createDialog(UISupport.getMainFrame(), TITLE);
        dialog.setIconImage(dialog.getToolkit().getImage(ImageUtils.getFirefly16IconURL()));
        mailToLabel.addMouseListener(new HyperLinkLabelMouseListener("mailto:" + MAILTO, dialog));
        // The dialog from createDialog is modal, so this call blocks until the user closes it.
        dialog.setVisible(true);
    }
}
