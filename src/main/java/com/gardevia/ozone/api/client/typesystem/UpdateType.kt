/*
 * Compares a reference type descriptor with a target one and turns each difference into an action:
 * traits to add or remove, a changed supertype, and fields to create, delete or update. The
 * constructor builds these actions once and gathers every action's SyncTask list into syncTasks,
 * which the operation exposes and every action consults. On doExecute the actions are folded in
 * order over the target's descriptor, each possibly editing it, and the result is saved through
 * the target client. Whether a change is made depends on both the operation-wide tasks and each
 * action's own SyncSpec.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/**
 * reference is the side whose shape is copied and target the side that is edited and saved;
 * typeSyncMode gives the SyncSpec for traits and supertype, and through fieldSyncMode for fields.
 */
class UpdateType(override val reference: TypeCache.TypeCacheEntry, override val target: TypeCache.TypeCacheEntry, syncSpec: SyncSpec, val typeSyncMode: TypeSyncMode) :
        TypeOperation() {
    override val syncTasks : List<SyncTask>
    val syncActions: List<TypeSyncAction>
    /**
     * The order actions are added here is the order doExecute applies them: added traits, removed
     * traits, supertype, then created, deleted and updated fields.
     */
    init {
        val operations = mutableListOf<TypeSyncAction>()

        // Collection minus keeps reference traits the target lacks; e.g. reference [x, y] and
        // target [y, z] give AddTrait(x) here and RemoveTrait(z) on the next line.
        operations.addAll((reference.descriptor.traits - target.descriptor.traits).map { AddTrait(it) })
        operations.addAll((target.descriptor.traits - reference.descriptor.traits).map { RemoveTrait(it) })
        // Compared with !=, so a null supertype on one side and a value on the other counts as a
        // change.
        if(target.descriptor.superType != reference.descriptor.superType) {
            operations.add(UpdateSuperType())
        }
        val referenceFieldIds = reference.descriptor.fields.map { it.identifier }
        val targetFieldIds = target.descriptor.fields.map { it.identifier }
        // Example: reference ids [a, b, c] and target ids [b, c, d] give create {a}, delete {d}
        // and update {b, c}; toSet keeps a repeated id from yielding two actions.
        val fieldsIdsToCreate = (referenceFieldIds - targetFieldIds).toSet()
        val fieldsIdsToDelete = (targetFieldIds - referenceFieldIds).toSet()
        // Every shared id gets a FieldUpdate, even when no setting differs; such an action reports
        // no tasks but still rewrites the field whenever processType delegates to it.
        val fieldsIdsToUpdate = targetFieldIds.intersect(referenceFieldIds)

        // The !! cannot fail, because each id was taken from the same field list being searched;
        // with duplicate ids, find returns the first match.
        operations.addAll(fieldsIdsToCreate.map { id -> FieldCreate(reference.descriptor.fields.find { it.identifier == id }!!, typeSyncMode.fieldSyncMode) })
        operations.addAll(fieldsIdsToDelete.map { fieldId -> FieldDelete(target.descriptor.fields.find { it.identifier == fieldId }!!, typeSyncMode.fieldSyncMode) })
        operations.addAll(fieldsIdsToUpdate.map { id -> FieldUpdate(reference.descriptor.fields.find { it.identifier == id }!!, target.descriptor.fields.find { it.identifier == id }!!, typeSyncMode.fieldSyncMode) })

        syncActions = operations
        // Computed once, after syncActions is set; the action getters are not read again, so
        // processType always checks this snapshot.
        syncTasks = syncActions.flatMap { it.syncTasks }
    }

    /**
     * Inner, so every action reads the enclosing operation's reference, target, typeSyncMode and
     * syncTasks; syncSpec is the spec reported in most subclasses' tasks.
     */
    abstract inner class TypeSyncAction(val syncSpec: SyncSpec) {
        abstract val syncTasks : List<SyncTask>
        /**
         * Implementations set properties on the passed descriptor and return that same object,
         * which lets doExecute chain them with fold.
         */
        protected abstract fun doProcessType(typeDescriptor: Rv3TypeDescriptor) : Rv3TypeDescriptor
        fun processType(typeDescriptor: Rv3TypeDescriptor) : Rv3TypeDescriptor {
            // Decided on the tasks of the whole operation, not only this action's
            val tasks = this@UpdateType.syncTasks
            // All actions share one task list, so the first action to run throws when the
            // inherited hasErrors is true, before any descriptor is changed; the message lists
            // only the ERROR_IF_DIFFERENT tasks.
            return if(this@UpdateType.hasErrors) {
                throw IllegalStateException("Can't execute because the following tasks are not allowed : \n" + tasks.filter { it.spec == SyncSpec.ERROR_IF_DIFFERENT }.joinToString("\n"))
            } else if (tasks.any { it.spec == SyncSpec.DO_IT }) {
                doProcessType(typeDescriptor)
            } else {
                typeDescriptor
            }
        }
    }

    /**
     * Unlike field creation and deletion, trait and supertype actions report a task whatever their
     * spec.
     */
    inner class RemoveTrait(val trait: String) : TypeSyncAction(typeSyncMode.deleteExtraneousTraits) {
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            // This guard is needed because processType calls doProcessType whenever any task in
            // the operation is DO_IT, not only this one.
            if(typeSyncMode.deleteExtraneousTraits == SyncSpec.DO_IT) {
                typeDescriptor.traits = typeDescriptor.traits - trait
            }
            return typeDescriptor
        }

        override val syncTasks
            get() = listOf(SyncTask("Remove trait \"$trait\" from \"${target.descriptor.identifier}\"", syncSpec))
    }

    inner class AddTrait(val trait: String) : TypeSyncAction(typeSyncMode.addMissingTraits) {
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            if(typeSyncMode.addMissingTraits == SyncSpec.DO_IT) {
                // Only reached for traits the target lacked when the operation was built.
                typeDescriptor.traits = typeDescriptor.traits + trait
            }
            return typeDescriptor
        }

        override val syncTasks
            get() = listOf(SyncTask("Add trait \"$trait\" to \"${target.descriptor.identifier}\"", syncSpec))
    }

    inner class UpdateSuperType : TypeSyncAction(typeSyncMode.updateSuperType) {
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            if (typeSyncMode.updateSuperType == SyncSpec.DO_IT) {
                // Copies the reference supertype, even a null one, onto the descriptor being
                // built.
                typeDescriptor.apply { superType = reference.descriptor.superType }
            }
            return typeDescriptor
        }

        override val syncTasks
            get() = listOf(SyncTask("Change supertype of \"${target.descriptor.identifier}\" from \"${target.descriptor.superType}\" to \"${reference.descriptor.superType}\"", syncSpec))
    }

    /**
     * The nullable open defaults let create, delete and update be handled alike; FieldCreate
     * overrides referenceField, FieldDelete targetField, and FieldUpdate both with non-null
     * fields.
     */
    abstract inner class FieldSyncAction(val syncMode: FieldSyncMode, spec: SyncSpec) : TypeSyncAction(spec) {
        open val referenceField : Rv3FieldDescriptor<*>? = null
        open val targetField : Rv3FieldDescriptor<*>? = null
    }

    inner class FieldDelete(override val targetField: Rv3FieldDescriptor<*>, syncMode: FieldSyncMode) :
            FieldSyncAction(syncMode, syncMode.deleteExtraneousFields) {
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            if (syncMode.deleteExtraneousFields == SyncSpec.DO_IT) {
                // Removes every field carrying the target field's identifier, matching by id
                // rather than by instance.
                typeDescriptor.fields = typeDescriptor.fields.filter { it.identifier != targetField.identifier }
            }
            return typeDescriptor
        }

        /**
         * Every spec but DO_NOTHING reports a task, so a DO_IT field deletion alone makes
         * processType apply changes.
         */
        override val syncTasks
            get() = if (syncSpec != SyncSpec.DO_NOTHING) {
                listOf(SyncTask("Delete field \"${targetField.identifier}\" from \"${target.descriptor.identifier}\"", syncSpec))
            } else {
                listOf()
            }
    }

    inner class FieldCreate(override val referenceField: Rv3FieldDescriptor<*>, syncMode: FieldSyncMode) :
            FieldSyncAction(syncMode, syncMode.addMissingFields) {
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            if (syncMode.addMissingFields == SyncSpec.DO_IT) {
                // Appends the reference field object itself to the end of the field list.
                typeDescriptor.fields = typeDescriptor.fields + referenceField
            }
            return typeDescriptor
        }

        /**
         * As with FieldDelete, a DO_IT field creation reports a task, so on its own it makes
         * processType apply the change.
         */
        override val syncTasks
            get() = if (syncSpec != SyncSpec.DO_NOTHING) {
                listOf(SyncTask("Add field \"${referenceField.identifier}\" on \"${reference.descriptor.identifier}\"", syncSpec))
            } else {
                listOf()
            }
    }

    inner class FieldUpdate(override val referenceField: Rv3FieldDescriptor<*>, override  val targetField: Rv3FieldDescriptor<*>, syncMode: FieldSyncMode) :
            FieldSyncAction(syncMode, syncMode.fieldUpdateSpec()) {
        /**
         * Each flag is true when that setting differs by equals; the flags decide both which tasks
         * are reported and which values updatedField takes from the reference.
         */
        val syncInQuickSearch = referenceField.isInQuickSearch != targetField.isInQuickSearch
        /**
         * These flags are var, but the operation's syncTasks was captured at construction, so
         * changing one later alters updatedField without changing what processType checks.
         */
        var syncIsIndexed = referenceField.isIndexed != targetField.isIndexed
        var syncIsOverridable = referenceField.isOverridable != targetField.isOverridable
        var syncIsReadOnly = referenceField.isReadOnly != targetField.isReadOnly
        var syncIsServerSide = referenceField.isServerSide != targetField.isServerSide
        var syncIsStored = referenceField.isStored != targetField.isStored
        var syncDefaultValue = referenceField.defaultValue != targetField.defaultValue
        var syncDescription = referenceField.description != targetField.description
        var syncFieldComputer = referenceField.fieldComputer != targetField.fieldComputer
        var syncFieldType = referenceField.fieldType != targetField.fieldType
        var syncGroup = referenceField.group != targetField.group
        var syncName = referenceField.name != targetField.name
        var syncConstraints = referenceField.constraints != targetField.constraints
        var syncStocks = referenceField.stocks != targetField.stocks

        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            // Drops the field by id and appends updatedField, so the field moves to the end of the
            // list; no spec check here, since the per-setting choice is made inside updatedField.
            typeDescriptor.fields = typeDescriptor.fields.filter { it.identifier != referenceField.identifier } + updatedField

            return typeDescriptor
        }

        /**
         * One task per differing setting, each with that setting's own spec; the spec given to the
         * base class is not used here, and a field with no differences reports an empty list.
         */
        override val syncTasks: List<SyncTask>
                get(){
                    val tasks = mutableListOf<SyncTask>()
                    if (syncInQuickSearch) { tasks.add(SyncTask("Update setting \"InQuickSearch\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncInQuickSearch)) }
                    if (syncIsIndexed) { tasks.add(SyncTask("Update setting \"IsIndexed\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncIsIndexed ))}
                    if (syncIsOverridable) { tasks.add(SyncTask("Update setting \"IsOverridable\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncIsOverridable )) }
                    if (syncIsReadOnly) { tasks.add(SyncTask("Update setting \"IsReadOnly\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncIsReadOnly )) }
                    if (syncIsServerSide) { tasks.add(SyncTask("Update setting \"IsServerSide\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncIsServerSide ))}
                    if (syncIsStored) { tasks.add(SyncTask("Update setting \"IsStored\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncIsStored ))}
                    if (syncDefaultValue) { tasks.add(SyncTask("Update setting \"DefaultValue\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncDefaultValue ))}
                    if (syncDescription) { tasks.add(SyncTask("Update setting \"Description\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncDescription ))}
                    if (syncFieldComputer) { tasks.add(SyncTask("Update setting \"FieldComputer\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncFieldComputer ))}
                    if (syncFieldType) { tasks.add(SyncTask("Update setting \"FieldType\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncFieldType ))}
                    if (syncGroup) { tasks.add(SyncTask("Update setting \"Group\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncGroup )) }
                    if (syncName) { tasks.add(SyncTask("Update setting \"Name\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncName )) }
                    if (syncConstraints) { tasks.add(SyncTask("Update setting \"Constraints\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.synConstraints )) }
                    if (syncStocks) { tasks.add(SyncTask("Update setting \"Stocks\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", syncMode.syncStocks )) }
                    return tasks
                }

        /**
         * Built anew on each read from the current flags and specs.
         */
        val updatedField : Rv3FieldDescriptor<*>
            get() {
                // Starts from a blank descriptor and fills only the listed properties, taking
                // identifier from the reference.
                return with(Rv3FieldDescriptor<Any>()) {
                    identifier = referenceField.identifier
                    // A setting takes the reference value only when it differs and its spec is
                    // DO_IT; e.g. reference isIndexed true and target false under any other spec
                    // keeps false.
                    isInQuickSearch = if(syncInQuickSearch && syncMode.syncInQuickSearch == SyncSpec.DO_IT) { referenceField.isInQuickSearch } else { targetField.isInQuickSearch }
                    isIndexed = if(syncIsIndexed && syncMode.syncIsIndexed == SyncSpec.DO_IT) { referenceField.isIndexed } else { targetField.isIndexed }
                    isOverridable = if(syncIsOverridable && syncMode.syncIsOverridable == SyncSpec.DO_IT) { referenceField.isOverridable } else { targetField.isOverridable }
                    isReadOnly = if(syncIsReadOnly && syncMode.syncIsReadOnly == SyncSpec.DO_IT) { referenceField.isReadOnly } else { targetField.isReadOnly }
                    isServerSide = if(syncIsServerSide && syncMode.syncIsServerSide == SyncSpec.DO_IT) { referenceField.isServerSide } else { targetField.isServerSide }
                    isStored = if(syncIsStored && syncMode.syncIsStored == SyncSpec.DO_IT) { referenceField.isStored } else { targetField.isStored }
                    defaultValue = if(syncDefaultValue && syncMode.syncDefaultValue == SyncSpec.DO_IT) { referenceField.defaultValue } else { targetField.defaultValue }
                    description = if(syncDescription && syncMode.syncDescription == SyncSpec.DO_IT) { referenceField.description } else { targetField.description }
                    fieldComputer = if(syncFieldComputer && syncMode.syncFieldComputer == SyncSpec.DO_IT) { referenceField.fieldComputer } else { targetField.fieldComputer }
                    fieldType = if(syncFieldType && syncMode.syncFieldType == SyncSpec.DO_IT) { referenceField.fieldType } else { targetField.fieldType }
                    group = if(syncGroup && syncMode.syncGroup == SyncSpec.DO_IT) { referenceField.group } else { targetField.group }
                    name = if(syncName && syncMode.syncName == SyncSpec.DO_IT) { referenceField.name } else { targetField.name }
                    constraints = if (syncConstraints && syncMode.synConstraints == SyncSpec.DO_IT) { referenceField.constraints } else { targetField.constraints }
                    stocks = if (syncStocks && syncMode.syncStocks == SyncSpec.DO_IT) { referenceField.stocks } else { targetField.stocks }
                    this
                }
            }
    }

    override fun doExecute(targetClient: OzoneClient) {
        // The fold starts from the target's own descriptor object, which the actions edit; with no
        // actions it is saved as it is.
        val updatedType = syncActions.fold(target.descriptor) { typeDescriptor, action ->
            action.processType(typeDescriptor)
        }
        // Runs even when processType left every action's change undone.
        targetClient.typeClient().save(updatedType)
    }
}
