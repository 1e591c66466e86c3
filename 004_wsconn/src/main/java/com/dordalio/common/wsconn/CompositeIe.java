/*
 * Holds a named, ordered list of child Ie elements, and since a child can itself be a CompositeIe
 * this forms a tree that JAXB binds as a "composite" element with its children under ies. Lookups
 * scan the list in insertion order and compare names. The typed getters build on getIe and return
 * null when nothing matches or the first match has another type. getIeList() hands out the live
 * backing list, which WsClient walks when converting to port types.
 */
package com.dordalio.common.wsconn;

import static java.util.Arrays.asList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "composite")
@XmlType(name = "compositeIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class CompositeIe extends Ie {
	@XmlElement
	private List<Ie> ies;

	/**
	 * JAXB needs a no-argument constructor to unmarshal; an instance built here and not filled by
	 * JAXB has a null list, so addIe or any lookup throws NullPointerException.
	 */
	private CompositeIe(){
	}//CompositeIe

    public CompositeIe(String name, Ie... ies) {
        super(name);
        // Copies into a fresh ArrayList because asList alone is fixed-size and addIe would throw;
        // a null array, as WsClient.toIe passes for an empty composite, becomes an empty list.
        this.ies = (ies != null) ? new ArrayList<Ie>(asList(ies)) : new ArrayList<Ie>();
    }//CompositeIe

    public void addIe(Ie ie){
		ies.add(ie);
	}//addIe

    public Ie getIe(String name){
		for(Ie ie : ies){
			// Returns the first match only, so later children with the same name are reachable
			// only through getIeList(name); a child with a null name throws NullPointerException
			// here.
			if(ie.getName().equals(name)) return ie;
		}//for

		return null;
	}//getIe
	
	public List<Ie> getIeList(String name){
		List<Ie> ieList = new ArrayList<Ie>();
		
		ies.stream().filter(ie -> ie.getName().equals(name)).forEach(ie -> ieList.add(ie));

		// No match gives null, not an empty list, so callers must null-check.
		return (ieList.size() > 0) ? ieList : null;
	}//getIeList

	public void removeIeList(String name){
		Iterator<Ie> iterator = ies.iterator();

		while(iterator.hasNext()){
			// Removing through the iterator lets every child with the name go without a
			// ConcurrentModificationException.
			if(iterator.next().getName().equals(name)) iterator.remove();
		}//while
	}//removeIeList

	public Byte getByte(String name){
		Ie ie = getIe(name);

		// Only the first child with the name is checked: if it is an IntIe and a later ByteIe
		// shares its name, the result is still null.
		if(ie != null && ie instanceof ByteIe){
			return ((ByteIe)ie).getValue();
		}//if

		return null;
	}//getByte

	public Short getShort(String name){
		Ie ie = getIe(name);

		if(ie != null && ie instanceof ShortIe){
			return ((ShortIe)ie).getValue();
		}//if

		return null;
	}//getShort

	public Integer getInt(String name){
		Ie ie = getIe(name);

		if(ie != null && ie instanceof IntIe){
			return ((IntIe)ie).getValue();
		}//if

		return null;
	}//getInt

	public Long getLong(String name){
		Ie ie = getIe(name);

		if(ie != null && ie instanceof LongIe){
			return ((LongIe)ie).getValue();
		}//if

		return null;
	}//getLong

	public String getString(String name){
		Ie ie = getIe(name);

		if(ie != null && ie instanceof StringIe){
			return ((StringIe)ie).getValue();
		}//if

		return null;
	}//getString
	
	public CompositeIe getComposite(String name){
		Ie ie = getIe(name);

		if(ie != null && ie instanceof CompositeIe){
			return (CompositeIe)ie;
		}//if

		return null;
	}//getComposite

	public List<Ie> getIeList(){
		// Returns the backing list itself, so changes made by the caller change this composite.
		return ies;
	}//getIeList
}//CompositeIe
