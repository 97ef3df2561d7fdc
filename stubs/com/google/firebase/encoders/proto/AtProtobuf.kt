// Stand-in for Firebase's encoders.proto.AtProtobuf and Protobuf, which are not served here: only the members this app calls.
package com.google.firebase.encoders.proto

/** The protobuf field number of an encoded field. */
annotation class Protobuf(val tag: Int)

class AtProtobuf private constructor() {
    private var tag = 0

    fun tag(tag: Int): AtProtobuf {
        this.tag = tag
        return this
    }

    fun build(): Protobuf = Protobuf(tag)

    companion object {
        @JvmStatic
        fun builder(): AtProtobuf = AtProtobuf()
    }
}
