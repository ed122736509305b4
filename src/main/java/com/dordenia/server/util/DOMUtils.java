package com.dordenia.server.util;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides utility methods for traversing nodes using an xpath-like syntax.
 * 
 */
public class DOMUtils
{
	//declarations
	//---------------------------------------------------------------------------------------------------------
	/**
	 * Default constructor.
	 */
	public DOMUtils()
	{
	}

	//DOM UTILS ---------------------------------------------------------------------------------------------------------
	public static String getLocalName(Node node)
	{
		//declarations
		String localName = "";

		//continue if not null
		if (node != null)
		{
			//capture the node name
			String nodeName = node.getNodeName();

			//declarations
			int index;

			//find the ':'
			index = nodeName.indexOf(":");

			//if nothing found, return the original string
			localName = (index < 0 ? nodeName : nodeName.substring(index + 1));
		}

		//and return the string
		return localName;
	}

	//	GET ATTRIBUTE ---------------------------------------------------------------------
	public static final String getAttributeValue(Node node, String attrName)
	{
		//declarations
		String value = null;

		try
		{
			// Any failure gives null. That covers a null node, a node without attributes (DOM
			// returns null for non-elements) and a missing attribute.
			value = node.getAttributes().getNamedItem(attrName).getNodeValue();
		}
		catch (Exception e)
		{
			//ignore
		}

		return value;
	}

	/**
	 * Attempts to find the first child of a given parent node with the local name, ignoring case. Returns null if
	 * not found.
	 *
	 *
	 */
	public static Node getFirstChild(Node parent, String childName)
	{
		//declarations
		Node child = null;

		//return null if no parent
		if (parent == null)
			return child;

		//declarations
		Node aChild;
		// Matches on the local name, ignoring any prefix and case: "a:Item" matches "item". Text
		// nodes have the name "#text".
		NodeList children = parent.getChildNodes();

		for (int i = 0; i < children.getLength(); i++)
		{
			//get the next child
			aChild = children.item(i);

			//if encountered a match
			if (DOMUtils.getLocalName(aChild).equalsIgnoreCase(childName))
			{
				// Only the first match in document order is returned.
				child = aChild;
				break;
			}
		}

		return child;
	}

	/**
	 * Get only the child nodes with the given name
	 *
	 *
	 */
	public static List<Node> getChildNodes(Node parent, String childName)
	{
		//declarations
		List<Node> children = new LinkedList<Node>();

		Node aChild;
		// Unlike getFirstChild, a null parent is not handled here.
		NodeList childNodes = parent.getChildNodes();

		// Returns every match in document order, or an empty list if there is none.
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			//get the next child
			aChild = childNodes.item(i);

			//if encountered a match
			if (DOMUtils.getLocalName(aChild).equalsIgnoreCase(childName))
			{
				children.add(aChild);
			}
		}

		return children;
	}

	/**
	 * Get the last node in a period-separated path string of node names.
	 *
	 *
	 */
	public static Node getLastPathNode(Node parent, String path)
	{
		if (parent == null)
			return null;

		//declarations
		String pathNode = "";

		//see if path indicates a further path entry
		int dotIdx = path.indexOf(".");
		// Splits at the first dot: "a.b.c" gives "a" now and "b.c" for the recursion.
		if (dotIdx >= 0)
		{
			pathNode = path.substring(0, dotIdx);
			path = path.substring(dotIdx + 1);
		}
		else
		{
			pathNode = path;
			path = "";
		}

		//if no additional paths, get the node
		if (path.length() == 0)
			return DOMUtils.getFirstChild(parent, pathNode);

		//get the intermediate child
		Node intermediateChild = DOMUtils.getFirstChild(parent, pathNode);

		// Each level follows only the first matching child. Later siblings with the same name are
		// never searched.
		return intermediateChild == null ? null : DOMUtils.getLastPathNode(intermediateChild, path);
	}

	/**
	 * Get all nodes matching the last name in a period-separated path string of node names.
	 * 
	 * @param parent
	 * @param path
	 * @return the child nodes matching the last path entry, or an empty list
	 */
	public static List<Node> getLastPathNodes(Node parent, String path)
	{
		// A null parent, or a missing intermediate node, gives an empty list, never null.
		if (parent == null)
			return new LinkedList<Node>();

		//declarations
		String pathNode = "";

		//see if path indicates a further path entry
		int dotIdx = path.indexOf(".");
		if (dotIdx >= 0)
		{
			pathNode = path.substring(0, dotIdx);
			path = path.substring(dotIdx + 1);
		}
		else
		{
			pathNode = path;
			path = "";
		}

		//if no additional paths, get the nodes; otherwise get intermediate child
		if (path.length() == 0)
		{
			// Only the last segment collects all matches. "order.item" returns every item under
			// the first order only.
			return DOMUtils.getChildNodes(parent, pathNode);
		}
		else
		{
			Node intermediateChild = DOMUtils.getFirstChild(parent, pathNode);
			return intermediateChild == null ? new LinkedList<Node>() : DOMUtils.getLastPathNodes(intermediateChild, path);
		}
	}
}
