/*
 * Wraps a DOM Node and reads its name, text and children. Each returned child is wrapped through
 * the owning SMSoap's NewNode, so every child shares that owner.
 */
package com.dalnorel.android.components;

import org.w3c.dom.Node;

public class SMNode
{
	private Node node;
	private SMSoap owner;

	public SMNode(SMSoap owner, Node node)
	{
		this.owner = owner;
		this.node = node;
	}

	public String getNodeName()
	{
		return node.getNodeName();
	}
	
	public String getNodeText()
	{
		// For an element, this is the first child's value, so <a>x</a> gives "x"; a node with no
		// children returns its own value.
		if (node.getFirstChild() != null)
		{
				return node.getFirstChild().getNodeValue();
		}
		
		return node.getNodeValue();
	}

	public Integer getLength()
	{
		return node.getChildNodes().getLength();
	}
	
	public SMNode getItem(Integer i)
	{
		// Negative or out-of-range indexes return null instead of throwing.
		if (i>=0 & i<getLength())
		{
			Node n = node.getChildNodes().item(i);
			return owner.NewNode(n);
		}
		
		return null;
	}
	
	public SMNode getItemByName(String name)
	{
		// Returns the first direct child with exactly this name, or null; deeper descendants are
		// not searched.
		for (int i=0; i<getLength(); i++)
		{
			Node n = node.getChildNodes().item(i);
			if (n.getNodeName().equals(name))
			{
				return owner.NewNode(n);
			}
		}

		return null;
	}

	public Node getNode()
	{
		return node;
	}

}
