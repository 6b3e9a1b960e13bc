/*
 * Immutable composite key made of a content type, an owner kind and a name. Keys are compared
 * field by field, and the hash is cached at construction from the same three values.
 */
package unnamed;

import java.util.Arrays;

public final class ResourceKey {
    public final ContentType type;
    public final ResourceKind owner;
    public final String name;
    public final int hash;

    public ResourceKey(ContentType type, ResourceKind owner, String name) {
        super();
        this.type = type;
        this.owner = owner;
        this.name = name;
        // The hash is computed once from the fields that equals compares, so equal keys share a
        // hash. Null fields are allowed and count as 0 inside Arrays.hashCode.
        this.hash = Arrays.hashCode(new Object[]{type, owner, name});
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }

        if(obj == this) {
            return true;
        }

        if(!(obj instanceof ResourceKey)) {
            return false;
        }

        if(!ObjectsUtil.equal(this.type, ((ResourceKey)obj).type) || !ObjectsUtil.equal(this.owner, ((ResourceKey)obj).owner) || !ObjectsUtil.equal(this.name, ((ResourceKey)obj).name)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
