/*
 * Immutable city row: the index list groups it by name, while code is kept alongside for whoever
 * picks the row.
 */
package cn.nortarix.jzks.bean;

import indexable.list.adapter.IndexableEntity;

/**
 * One city row of the city list, indexed by its name.
 */
public class UserEntity implements IndexableEntity {
    private String name;
    private String code;

    public UserEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
