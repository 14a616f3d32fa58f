/*
 * Counts how often each element occurs and uses those counts for a multiset intersection and a
 * sub-collection test, plus helpers to add from any Iterable and to size many container types.
 * Intersection and isSubCollection both build a CardinalityHelper holding one count map per input;
 * Intersection also gathers the distinct elements of both inputs and, for each, adds the smaller
 * of its two counts to a result list.
 */
package org.apache.commons.collections4;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.collection.UnmodifiableCollection;

public final class CollectionHelper {
  /**
   * Example: a = [1, 1, 2] and b = [1, 2, 2, 3] give min(2, 1) = 1 copy of 1, min(1, 2) = 1 copy
   * of 2 and min(0, 1) = 0 copies of 3; order follows HashSet iteration, not input order.
   */
  public static <O> Collection<O> intersection(Iterable<? extends O> a, Iterable<? extends O> b) {
    Intersection<O> result = new Intersection<O>(a, b);

    for (O o : result) {
      result.addCount(o, Math.min(result.cardinalityInA(o), result.cardinalityInB(o)));
    }
    return result.getResult();
  }

  /**
   * Uses equals and hashCode, so equal objects share a count; a null element is counted under the
   * null key, and an empty input gives an empty map.
   */
  public static <O> Map<O, Integer> getCardinalityMap(Iterable<? extends O> coll) {
    Map<O, Integer> count = new HashMap<O, Integer>();

    for (O obj : coll) {
      Integer c = count.get(obj);

      if (c == null) {
        count.put(obj, 1);
      } else {
        count.put(obj, Integer.valueOf(c + 1));
      }
    }

    return count;
  }

  /**
   * True when no element occurs more often in a than in b; an empty a is always a sub-collection.
   */
  public static boolean isSubCollection(Collection<?> a, Collection<?> b) {
    CardinalityHelper<?> helper = new CardinalityHelper<Object>(a, b);

    for (Object obj : a) {
      if (helper.cardinalityInA(obj) > helper.cardinalityInB(obj)) {
        return false;
      }
    }
    return true;
  }

  public static <C> boolean addAll(Collection<C> coll, Iterable<? extends C> iterable) {
    // A Collection takes the bulk addAll path; other Iterables are added one by one, reporting
    // whether any add changed coll.
    if (iterable instanceof Collection) {
      return coll.addAll((Collection<? extends C>) iterable);
    }

    boolean changed = false;

    for (C item : iterable) {
      changed |= coll.add(item);
    }
    return changed;
  }

  public static int size(Object obj) {
    int count = 0;

    if (obj == null) {
      return 0;
    }

    if (obj instanceof Map) {
      count = ((Map<?, ?>) obj).size();
    } else if (obj instanceof Collection) {
      count = ((Collection<?>) obj).size();
    } else if (obj instanceof Object[]) {
      count = ((Object[]) obj).length;
    } else if (obj instanceof Iterator) {
      // Iterators and Enumerations are consumed while counting, so they are exhausted after this
      // call.
      Iterator<?> it = (Iterator<?>) obj;

      while (it.hasNext()) {
        count++;
        it.next();
      }
    } else if (obj instanceof Enumeration) {
      Enumeration<?> it = (Enumeration<?>) obj;

      while (it.hasMoreElements()) {
        count++;
        it.nextElement();
      }
    } else {
      try {
        // Catches primitive arrays, which are not Object[]; any other type raises
        // IllegalArgumentException naming its class.
        count = Array.getLength(obj);
      } catch (IllegalArgumentException e) {
        throw new IllegalArgumentException("Unsupported object type: " + obj.getClass().getName());
      }
    }

    return count;
  }

  static final class Intersection<O> extends CardinalityHelper<O> implements Iterable<O> {

    private final Set<O> uniqueItems = new HashSet<O>();

    private final List<O> result;

    public Intersection(Iterable<? extends O> a, Iterable<? extends O> b) {
      super(a, b);
      // collect every distinct element of both inputs
      CollectionHelper.addAll(uniqueItems, a);
      CollectionHelper.addAll(uniqueItems, b);

      result = new ArrayList<O>(uniqueItems.size());
    }

    @Override
    public final Iterator<O> iterator() {
      return uniqueItems.iterator();
    }

    public final void addCount(O obj, int count) {
      for (int i = 0; i < count; ++i) {
        result.add(obj);
      }
    }

    public final Collection<O> getResult() {
      return result;
    }
  }

  static class CardinalityHelper<O> {

    private Map<O, Integer> cardinalityMapA;
    private Map<O, Integer> cardinalityMapB;

    public CardinalityHelper(Iterable<? extends O> a, Iterable<? extends O> b) {
      cardinalityMapA = CollectionHelper.getCardinalityMap(a);
      cardinalityMapB = CollectionHelper.getCardinalityMap(b);
    }

    public final int cardinalityInA(Object element) {
      return cardinalityOf(element, cardinalityMapA);
    }

    public final int cardinalityInB(Object element) {
      return cardinalityOf(element, cardinalityMapB);
    }

    private static int cardinalityOf(Object obj, Map<?, Integer> map) {
      Integer count = map.get(obj);
      if (count != null) {
        return count;
      }
      return 0;
    }
  }

  static {
    UnmodifiableCollection.unmodifiableCollection(new ArrayList<Object>());
  }
}
