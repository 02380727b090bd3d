// Stand-in for the indexable list library's entity type, which no registry serves: the name an
// entity is indexed by (its pinyin's first letter).
package indexable.list.adapter;

public interface IndexableEntity {
    String getName();
}
