package app.repository

import org.tornenex.radio.db.entity.Show
import org.tornenex.radio.network.model.ShowListResponse

/** A show as the radio API answers it, as it is stored. */
fun Show(response: ShowListResponse.ShowResponse): Show = Show(response.id ?: -1).apply {
    airDate = response.start_time?.time ?: 0
    programId = response.program ?: 0
    title = response.program_name?.trim()
    hosts = response.host_names?.map { it.trim() }
    tagLine = response.tagline?.trim()
    hostImageUri = response.image_uri?.trim()
    programTags = response.program_tags?.trim()
    updateTime = System.currentTimeMillis()
}
