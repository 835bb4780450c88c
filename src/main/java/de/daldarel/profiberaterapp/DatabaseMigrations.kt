/*
 * Defines the Room migrations from schema version 3 to 4 and from 4 to 5, which Room runs against
 * the database when it opens an older version. Version 4 only adds two new tables. Version 5
 * rebuilds four existing tables with a copy, drop and rename sequence so that their new column,
 * key and foreign-key definitions take effect.
 */
package de.daldarel.profiberaterapp

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Both CREATE statements use IF NOT EXISTS, so this migration does not fail when either table is
 * already present.
 */
@Suppress("ObjectPropertyName")
val migration_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `sync-history` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `merge-conflicts` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mergeToken` TEXT NOT NULL, `mergeConflict` TEXT NOT NULL)")
    }
}

@Suppress("ObjectPropertyName")
val migration_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each block follows the same order: create the tmp table, copy the rows, drop the old
        // table, rename the tmp table, then rebuild its index. The copy must come before the drop,
        // or the rows are lost.
        database.execSQL("CREATE TABLE `tmp-site-attachments` (`fileToken` TEXT NOT NULL, `fieldId` TEXT NOT NULL, `siteId` TEXT NOT NULL, PRIMARY KEY(`fileToken`), FOREIGN KEY(`siteId`) REFERENCES `sites`(`siteId`) ON UPDATE CASCADE ON DELETE CASCADE)")
        database.execSQL("INSERT INTO `tmp-site-attachments` (fileToken, fieldId, siteId) SELECT fileToken, fieldId, siteId FROM `site-attachments`")
        database.execSQL("DROP TABLE `site-attachments`")
        database.execSQL("ALTER TABLE `tmp-site-attachments` RENAME TO `site-attachments`")
        // This guards against an index of that name still existing, which would make the following
        // plain CREATE INDEX fail.
        database.execSQL("DROP INDEX IF EXISTS `index_site-attachments_siteId`")
        database.execSQL("CREATE INDEX `index_site-attachments_siteId` ON `site-attachments` (`siteId`)")

        database.execSQL("CREATE TABLE `tmp-protocol-attachments` (`fileToken` TEXT NOT NULL, `fieldId` TEXT NOT NULL, `protocolId` TEXT NOT NULL, PRIMARY KEY(`fileToken`), FOREIGN KEY(`protocolId`) REFERENCES `protocols`(`protocolId`) ON UPDATE CASCADE ON DELETE CASCADE)")
        database.execSQL("INSERT INTO `tmp-protocol-attachments` (fileToken, fieldId, protocolId) SELECT fileToken, fieldId, protocolId FROM `protocol-attachments`")
        database.execSQL("DROP TABLE `protocol-attachments`")
        database.execSQL("ALTER TABLE `tmp-protocol-attachments` RENAME TO `protocol-attachments`")
        database.execSQL("DROP INDEX IF EXISTS `index_protocol-attachments_protocolId`")
        database.execSQL("CREATE INDEX `index_protocol-attachments_protocolId` ON `protocol-attachments` (`protocolId`)")

        // The composite key (id, locale) means any duplicate id and locale pair in the old table
        // would make the following INSERT fail.
        database.execSQL("CREATE TABLE `tmp-templates` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT, `template` TEXT NOT NULL, `locale` TEXT NOT NULL, PRIMARY KEY(`id`, `locale`))")
        // label is a new nullable column and is left out of the copy, so every migrated template
        // gets NULL as its label.
        database.execSQL("INSERT INTO `tmp-templates` (id, type, template, locale) SELECT id, type, template, locale FROM `templates`")
        database.execSQL("DROP TABLE `templates`")
        database.execSQL("ALTER TABLE `tmp-templates` RENAME TO `templates`")

        database.execSQL("CREATE TABLE `tmp-protocols` (`protocolId` TEXT NOT NULL, `type` TEXT NOT NULL, `kind` TEXT NOT NULL, `label` TEXT, `content` TEXT NOT NULL, `siteId` TEXT NOT NULL, `systemUnit` TEXT NOT NULL, `temperatureUnit` TEXT NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `lastModifiedBy` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `createdBy` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`protocolId`), FOREIGN KEY(`siteId`) REFERENCES `sites`(`siteId`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // As with templates, label is new and is not copied, so existing protocols get NULL as
        // their label.
        database.execSQL("INSERT INTO `tmp-protocols` (protocolId, type, kind, content, siteId, systemUnit, temperatureUnit, lastModifiedAt, lastModifiedBy, createdAt, createdBy, status) SELECT protocolId, type, kind, content, siteId, systemUnit, temperatureUnit, lastModifiedAt, lastModifiedBy, createdAt, createdBy, status FROM `protocols`")
        database.execSQL("DROP TABLE `protocols`")
        database.execSQL("ALTER TABLE `tmp-protocols` RENAME TO `protocols`")
        database.execSQL("DROP INDEX IF EXISTS `index_protocols_siteId`")
        database.execSQL("CREATE  INDEX `index_protocols_siteId` ON `protocols` (`siteId`)")
    }
}
