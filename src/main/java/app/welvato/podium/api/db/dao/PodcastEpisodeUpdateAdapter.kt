/*
 * Rewrites an existing podcastEpisode row from a PodcastEpisodeModel, finding the row by its id.
 * The base adapter prepares createQuery's SQL and calls bind for each entity; positions 1 to 14
 * fill the SET list in column order, and position 15 fills the WHERE.
 */
package app.welvato.podium.api.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastEpisodeModel

@Suppress("UNCHECKED_CAST")
internal class PodcastEpisodeUpdateAdapter : EntityDeleteOrUpdateAdapter<PodcastEpisodeModel>() {
  /**
   * Only the row whose id equals the entity's id is touched; if none matches, nothing changes, and
   * a constraint conflict aborts the statement with an error.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `podcastEpisode` SET `id` = ?,`guid` = ?,`origin` = ?,`link` = ?,`title` = ?,`description` = ?,`imageUrl` = ?,`author` = ?,`pubDate` = ?,`duration` = ?,`audioUrl` = ?,`podcastTitle` = ?,`imageSeedColor` = ?,`new` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PodcastEpisodeModel) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.guid)
    statement.bindText(3, entity.origin)
    statement.bindText(4, entity.link)
    statement.bindText(5, entity.title)
    statement.bindText(6, entity.description)
    // A null imageUrl clears the column to SQL NULL.
    val _tmpimageUrl: String? = entity.imageUrl
    if (_tmpimageUrl == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpimageUrl)
    }
    statement.bindText(8, entity.author)
    statement.bindLong(9, entity.pubDate)
    statement.bindLong(10, entity.duration.toLong())
    statement.bindText(11, entity.audioUrl)
    statement.bindText(12, entity.podcastTitle)
    statement.bindLong(13, entity.imageSeedColor.toLong())
    // Stored as 1 for true and 0 for false.
    val _tmp: Int = if (entity.new) 1 else 0
    statement.bindLong(14, _tmp.toLong())
    // Because position 1 binds this same id, the SET rewrites the id to its current value and
    // never moves a row to a new id.
    statement.bindText(15, entity.id)
  }
}
