package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.Debug;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URI;

/**
 *Provide UI resources/actions with information about the client desktop.
 *
 */
public final class DesktopAdapter
{
    private static DesktopAdapter instance;
    private Desktop desktop;

    /**
     * The constructor is private, so no code outside this class can create an instance.
     */
    private DesktopAdapter()
    {
        // Without desktop support (e.g. a headless or minimal window system) pages cannot be
        // opened and browse only reports the URL.
        if (Desktop.isDesktopSupported())
        {
            desktop = Desktop.getDesktop();
        }
    }

    /**
     * Opens the page in the user's default browser.
     */
    public static void browse(String url)
    {
        // The adapter is created on first use.
        if (instance == null)
        {
            instance = new DesktopAdapter();
        }
        Desktop desktop = instance.desktop;
        if (desktop == null || !desktop.isSupported(Desktop.Action.BROWSE))
        {
            SchedulingClient.printMessage("Unable to open a browser for " + url);
            return;
        }
        try
        {
            desktop.browse(new URI(url.trim()));
        }
        catch (Exception e)
        {
            SchedulingClient.printMessage("Unable to open " + url + ": " + e.getMessage());
            Debug.println(e);
        }
    }

    public static final Dimension getDefaultScreenSize()
    {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * The size of each screen, in the order the graphics environment lists them.
     */
    public static final Dimension[] getDefaultScreenSizes()
    {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Dimension[] sizes = new Dimension[devices.length];
        for (int i = 0; i < devices.length; i++)
        {
            Rectangle bounds = devices[i].getDefaultConfiguration().getBounds();
            sizes[i] = new Dimension(bounds.width, bounds.height);
        }
        return sizes;
    }

    /**
     * The size of the virtual desktop that holds the given screen and every screen beside it:
     * the right-most and bottom-most edge over all screens, starting from that screen's bounds.
     */
    public static final Dimension getMaxVirtualScreenSize(int screenIndex)
    {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Rectangle virtualBounds = new Rectangle(devices[screenIndex].getDefaultConfiguration().getBounds());
        for (GraphicsDevice device : devices)
        {
            virtualBounds = virtualBounds.union(device.getDefaultConfiguration().getBounds());
        }
        return new Dimension(virtualBounds.x + virtualBounds.width, virtualBounds.y + virtualBounds.height);
    }

    /**
     * The screen insets (task bars, docks) of the screen showing the frame, or of the default
     * screen when there is no frame.
     */
    public static final Insets getScreenInsets(Frame frame)
    {
        if (frame == null)
        {
            return Toolkit.getDefaultToolkit().getScreenInsets(
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
        }
        return Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());
    }

    /**
     * True on small screens (800 pixels high or less), where the GUI uses the small icon variants
     * and smaller fonts.
     */
    public static final boolean shouldResizeGUI()
    {
        return getDefaultScreenSize().height <= 800;
    }
}
