/*
 * Fans each XmlEmitter call out to an array of child emitters, calling every child in array order
 * with the same argument. The array is public and stored as passed, so later changes to it affect
 * later calls, and an exception from one child stops the remaining children.
 */
package com.fenterex;

public final class CompositeListener implements XmlEmitter {
  public XmlEmitter[] listeners;

  /**
   * With no arguments the array is empty and every forwarding call does nothing.
   */
  public CompositeListener(XmlEmitter... listeners) {
    this.listeners = listeners;
  }

  @Override
  public final void forwardSnapshot(XmlEndTag element) {
    for (XmlEmitter child : listeners) {
      child.forwardSnapshot(element);
    }
  }

  @Override
  public final void forwardEvent(XmlStartTag event) {
    for (XmlEmitter listener : listeners) {
      listener.forwardEvent(event);
    }
  }

  @Override
  public final void forwardCommand(EntryDescriptor command) {
    for (XmlEmitter listener : listeners) {
      listener.forwardCommand(command);
    }
  }

  @Override
  public final void forwardUpdate(EntryDescriptor update) {
    for (XmlEmitter listener : listeners) {
      listener.forwardUpdate(update);
    }
  }
}
