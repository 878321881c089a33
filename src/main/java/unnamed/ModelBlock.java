/*
 * Keeps a titled, ordered map of model entries keyed by an enum constant's name plus an optional
 * subfield, and lets subclasses look entries up by key, value class or suffix. addEntry builds the
 * key and stores a ModelEntry, and findEntries rebuilds the same key form to match it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Observable;

public abstract class ModelBlock extends Observable {
 private String title;
 private Enum[] sections;
 protected final LinkedHashMap entries = new LinkedHashMap();
 
 public ModelBlock(final String title, final Enum[] sections) {
  // Newlines are removed before trimming, so a multi-line title becomes one line; a null title
  // throws.
  this.title = title.replace("\n", "").trim();
  this.sections = sections;
 }
 
 public final String getName() {
  return title;
 }
 
 public final Enum[] getSections() {
  return sections;
 }
 
 @Override
 public String toString() {
  // Title "Sel" with sections present gives "[" + first section name + "] Sel"; a title already
  // starting with '[' is left as is.
  return ((sections.length > 0 && !title.startsWith("[")) ? "[" + sections[0].name() + "] " : "") + title;
 }
 
 public void addEntry(final Enum entryValue, final String entryTitle, final int index, final Object obj) {
  addEntry(entryValue, entryTitle, index, null, obj);
 }
  
 public void addEntry(final Enum entryValue, final String entryTitle, final int index, final Object subfield, final Object obj) {
  String entryName = entryValue.name();
  if(subfield != null) {
   entryName = entryName.concat("_");
   if(subfield instanceof Enum) {
    entryName = entryName.concat(((Enum)subfield).name());
   } else if(subfield instanceof String) {
    entryName = entryName.concat((String)subfield);
   } else {
    entryName = entryName.concat(subfield.toString());
   }
  }
  // Entry RAMP with subfield TYP is stored under "RAMP_TYP"; a repeated key replaces the old entry
  // but keeps its first position in the map.
  entries.put(entryName, new ModelEntry(obj, entryTitle, index, entryValue));
  // Marks the Observable as changed only; notifyObservers is not called here.
  setChanged();
 }

 protected final ModelEntry[] findEntries(final Enum key) {
  return findEntries(key, null, null);
 }
 
 // Without a prefix, keys starting with the key name match as well; with one, only the exact key does
 protected final ModelEntry[] findEntries(final Enum key, final Class ref, final Object prefix) {
  String match = (key != null) ? key.name() : null;
  if(prefix != null) {
   if(match != null) {
    match = match.concat("_");
   } else {
    match = "_";
   }
   if(prefix instanceof Enum) {
    match = match.concat(((Enum)prefix).name());
   } else if(prefix instanceof String) {
    match = match.concat((String)prefix);
   } else {
    match = match.concat(prefix.toString());
   }
  }
  final ArrayList list = new ArrayList();
  ModelEntry entry;
  String entryKey;
  for(final Iterator it = entries.keySet().iterator(); it.hasNext(); ) {
   entryKey = (String)it.next();
   entry = (ModelEntry)entries.get(entryKey);
   // ref must equal the value's exact runtime class, so subclasses do not match; with no key and
   // no prefix every entry matches, and without a prefix PULLUP also matches a PULLUP_REFERENCE
   // key.
   if(((ref == null) || (entry.getValue().getClass() == ref)) && ((match == null) || match.equals(entryKey) || (prefix == null && entryKey.startsWith(match)))) {
    list.add(entry);
   }
  }
  // No match yields null, not an empty array.
  return list.isEmpty() ? null : (ModelEntry[])list.toArray(new ModelEntry[0]);
 }
} // ModelBlock
