package converters

import androidx.room.TypeConverter

/** Stores a list of names, such as a show's hosts, as one comma-separated text. */
class StringListConverter {

    @TypeConverter
    fun listToString(list: List<String>?): String? = list?.joinToString(",")

    @TypeConverter
    fun stringToList(value: String?): List<String>? = value?.split(",")
}
