// Stand-in for the indexable list library's adapter base, which no registry serves: the name
// CityListAdapter extends; j.a.a.d_2 (the other caller name) holds its members.
package indexable.list.adapter;

import j.a.a.d_2;

public abstract class IndexableListAdapter<T extends IndexableEntity> extends d_2<T> {
}
