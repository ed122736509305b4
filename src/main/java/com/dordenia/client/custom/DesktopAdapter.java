package com.dordenia.client.custom;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;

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
        throw new Error("Unresolved compilation problems: \n\tThe import javax.jnlp cannot be resolved\n\tThe import javax.jnlp cannot be resolved\n\tBasicService cannot be resolved to a type\n\tBasicService cannot be resolved to a type\n\tServiceManager cannot be resolved\n");
    }

    public static void browse(String url)
    {
        throw new Error("Unresolved compilation problems: \n\tBasicService cannot be resolved to a type\n\tBasicService cannot be resolved to a type\n\tServiceManager cannot be resolved\n");
    }

    public static final Dimension getDefaultScreenSize()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static final Dimension[] getDefaultScreenSizes()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static final Dimension getMaxVirtualScreenSize(int screenIndex)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static final Insets getScreenInsets(Frame frame)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static final boolean shouldResizeGUI()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
}
