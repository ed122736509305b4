/*
 * Renders work orders in a Swing list as one text line of sequence number, formatted date and,
 * when present, status name. The static helpers format sequence numbers the same way the
 * sequence-number table renderer does, so lists and tables agree.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.workflow.WorkOrder;

import java.util.Date;

import javax.swing.JList;

public class WorkOrderListCellRenderer extends LookAndFeelListCellRenderer
{

    public static String renderWorkOrderSequenceNumber(int seqNumber)
    {
        // Boxes the int so that both overloads share the one table-renderer formatting.
        return SequenceNumberTableCellRenderer.render(new Integer(seqNumber));
    }

    public static String renderWorkOrderSequenceNumber(Integer seqNumber)
    {
        return SequenceNumberTableCellRenderer.render(seqNumber);
    }

    public WorkOrderListCellRenderer(int size)
    {
        super(size, true);
    }

    public WorkOrderListCellRenderer()
    {
        // Uses a size of 50 when the caller gives none.
        this(50);
    }

    @Override
    public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Values that are not work orders leave the text untouched by this method.
        if (value instanceof WorkOrder)
        {
            WorkOrder workOrder = (WorkOrder)value;
            Date date = workOrder.getDate();
            StringBuffer buf = new StringBuffer(40);
            buf.append(renderWorkOrderSequenceNumber(workOrder.getSequenceNumber()));
            buf.append(' ');
            buf.append(createFormatedDate(date));
            // With no status, the text ends after the date, without a trailing space.
            if (workOrder.getStatus() != null)
            {
                buf.append(' ');
                buf.append(workOrder.getStatus().getName());
            }
            setText(buf.toString());
        }
    }
}
