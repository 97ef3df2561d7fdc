// Stand-in for Firebase's encoders.FieldDescriptor, which is not served here: only the members this app calls.
package com.google.firebase.encoders

/** A field's name and the annotations that describe how it is encoded, keyed by annotation type. */
class FieldDescriptor private constructor(val name: String, private val properties: Map<Class<*>, Annotation>) {
    class Builder(private val name: String) {
        private val properties = HashMap<Class<*>, Annotation>()

        fun withProperty(property: Annotation): Builder {
            properties[property.annotationClass.java] = property
            return this
        }

        fun build(): FieldDescriptor = FieldDescriptor(name, HashMap(properties))
    }
}
