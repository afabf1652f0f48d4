// Stand-in for ActiveAndroid's Select query: SELECT * from a Model's table, with a where clause
// whose values go in as parameters and any number of order terms, kept in the order given.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {
    private Class<? extends Model> type;
    private String where;
    private final List<String> args = new ArrayList<>();
    private final List<String> order = new ArrayList<>();

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... values) {
        where = clause;
        for (Object v : values)
            args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
        return this;
    }

    public Select orderBy(String term) {
        order.add(term);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> execute() {
        return (List<T>) Model.query(type, where, args.toArray(new String[0]), order.isEmpty() ? null : String.join(", ", order));
    }
}
