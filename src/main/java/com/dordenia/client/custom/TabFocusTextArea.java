/*
 * Text area that wraps at word boundaries and makes Tab move focus instead of inserting a tab: Tab
 * passes focus to the next component and Shift+Tab to the component given to setPreviousComponent,
 * which defaults to the area itself.
 */
package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

@SuppressWarnings("serial")
public class TabFocusTextArea extends JTextArea
   implements KeyListener
{
   public TabFocusTextArea(String text, int rows, int columns)
   {
      super(text, rows, columns);
      addKeyListener(this);
      new TextEditPopUpMenu(this);
      setWrapStyleWord(true);
      setLineWrap(true);
   }

   public TabFocusTextArea(String text)
   {
      this(text, 0, 0);
   }

   public TabFocusTextArea(int rows, int columns)
   {
      this("", rows, columns);
   }

   public TabFocusTextArea()
   {
      this("");
   }

   public void setPreviousComponent(Component previous)
   {
      mPreviousComponent = previous;
   }

   @Override
   public void keyPressed(KeyEvent e)
   {
      int keyCode = e.getKeyCode();
      if (keyCode == KeyEvent.VK_TAB)
      {
         Component source = (Component)e.getSource();
         // Only Shift by itself counts as backward; Tab with any other modifier mix moves focus
         // forward.
         if (e.getModifiers() == KeyEvent.SHIFT_MASK)
         {
            mPreviousComponent.requestFocus();
         }
         else
         {
            source.transferFocus();
         }
         // Tab is consumed in all three key handlers so the text area never inserts a tab
         // character.
         e.consume();
      }
   }

   @Override
   public void keyReleased(KeyEvent e)
   {
      int keyCode = e.getKeyCode();
      if (keyCode == KeyEvent.VK_TAB)
      {
         e.consume();
      }
   }

   @Override
   public void keyTyped(KeyEvent e)
   {
      int keyCode = e.getKeyCode();
      if (keyCode == KeyEvent.VK_TAB)
      {
         e.consume();
      }
   }

   private Component mPreviousComponent = this;
}
