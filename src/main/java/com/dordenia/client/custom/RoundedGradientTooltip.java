/*
 * A tooltip with no border and no opaque background, whose whole area is a RoundedGradientPane, so
 * it appears as a rounded gradient box. Constructors chain to the five-argument form with the same
 * defaults as the pane. Callers put components into the pane obtained from getContentPane, and the
 * tooltip takes its preferred size from that pane.
 */
package com.dordenia.client.custom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolTip;

public class RoundedGradientTooltip extends JToolTip
{

  private static final long serialVersionUID = 1L;
  private JPanel contentPane;

  public RoundedGradientTooltip(Color hiColor, Color loColor)
  {
    this (hiColor, loColor, loColor.darker());
  }

  public RoundedGradientTooltip(Color hiColor, Color loColor, Color borderColor)
  {
    this (hiColor, loColor, borderColor, 20);
  }

  public RoundedGradientTooltip(Color hiColor, Color loColor, Color borderColor, int arcDiameter)
  {
    this (hiColor, loColor, borderColor, arcDiameter, true);
  }

  public RoundedGradientTooltip(Color hiColor, Color loColor, Color borderColor, int arcDiameter, boolean paintBorder)
  {
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder());
    setLayout(new BorderLayout());
    contentPane = new RoundedGradientPane(hiColor, loColor, borderColor, arcDiameter, paintBorder);
    add(contentPane, BorderLayout.CENTER);
  }

  /**
   * Sizing follows the pane's preferred size, which comes from the components added to it.
   */
  public Dimension getPreferredSize()
  { return contentPane.getPreferredSize(); }
  
  public JPanel getContentPane()
  { return contentPane; }
  
}
