/*
 * Describes the DBFlow database: the constructor registers four table adapters with the holder,
 * and the overrides report fixed settings (backup, foreign keys and consistency checks off) and
 * take the name and version from the annotated class.
 */
package com.raizlabs.android.dbflow.config;

import com.elrevan.sytalor.DBFlowDataBase;
import com.elrevan.sytalor.app.lock.create.LockInfo_Table;
import com.elrevan.sytalor.app.ocp.PayWayTagData_Table;
import com.elrevan.sytalor.app.ocp.PricingStrategy_Table;
import com.elrevan.sytalor.app.scan.ScanAction_Table;

/**
 * This is generated code. Please do not modify
 * This contains DB-specific information of the associated {@link DBFlowDataBase}.
 */
public final class DBFlowDataBaseDBFlowDataBase_Database extends DatabaseDefinition {

  /**
   * Each adapter is built with this definition and added to the holder, which ties its table class
   * to this database.
   */
  public DBFlowDataBaseDBFlowDataBase_Database(DatabaseHolder holder) {
    addModelAdapter(new LockInfo_Table(this), holder);
    addModelAdapter(new PayWayTagData_Table(this), holder);
    addModelAdapter(new PricingStrategy_Table(this), holder);
    addModelAdapter(new ScanAction_Table(this), holder);
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return DBFlowDataBase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Reads VERSION from the annotated class, so a change there changes the version reported here.
    return DBFlowDataBase.VERSION;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DBFlowDataBase.class;
  }
}
